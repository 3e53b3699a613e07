/*
 * Runs a live camera barcode scanner screen. A FunDecode preview view reports results through
 * callbacks, and onDecodeResult shows the format name and text, plays a sound, vibrates and passes
 * the result metadata to an overlay. updateActionButtons then reads the decoded text and format
 * and shows only the buttons that suit it. Each button's click handler reparses the text in
 * resultText to build an intent for a browser, social app, dialer, SMS, mail, contacts, calendar,
 * maps or parcel tracking. The state field gates results, and the sound and continuous-scan
 * preferences are read at creation and again when the settings screen returns.
 */
package com.renritor.decoder.bs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import overlay.OverlayView;

/**
 * One activity holds the preview, the result panel and every action button; the click handlers
 * share the scannedText field and reread resultText, so what they act on is whatever
 * onDecodeResult last displayed.
 */
public class PreviewDecodeActivity extends AppCompatActivity {

    /**
     * Text of the previously displayed result, used only to skip the notification sound when
     * continuous scanning sees the same code again; onResume resets it to an empty string.
     */
    String 	     lastResult;
    TextView     typeText;
    TextView     resultText;
    TextView     scanStatusText;
    TextView     scanModeText;
    TextView     expiredText;
    Button       storeButton;
    Button       openButton;
    Button       shareButton;
    Button       mapButton;
    Button       copyButton;
    Button       placeholderButton;
    Button       dialButton;
    Button       contactButton;
    Button       eventButton;
    Button       smsButton;
    Button       upsButton;
    Button       dhlButton;
    Button       emailButton;
    Button       rateButton;

    /**
     * Set by onDecodeResult from barcodeTypeName before updateActionButtons runs, because that
     * method compares it with "Code 128" and "Code 39" to decide on the tracking buttons.
     */
    String  formatName;
    /**
     * Compared with the "Version" preference when back is pressed, so the rate/feedback dialog
     * appears once per installed versionName.
     */
    String  versionName;
    SharedPreferences prefs;
    /**
     * Both flags come from shared preferences in onCreate and are reloaded in onActivityResult
     * after the settings screen closes.
     */
    Boolean   soundEnabled;
    Boolean   continueScan;

    String torchMode	= "off";	

    FunDecode   decodeView;
    OverlayView overlayView;
	    
    /**
     * Scratch copy of the result text; every click handler overwrites it from resultText first, so
     * its value only matters inside the handler that just set it.
     */
    private String scannedText = null;
    private String nullMarker  = "NULL";
    private boolean initialized;
    int pendingCount = 0;    
    
    /**
     * 0 means decode results are accepted; in single-scan mode onDecodeResult sets it to 1 after
     * the first result, and the back key or returning from settings sets it back to 0.
     */
    int state;
    int retryCount = 0;
    int mode = 1;
	    
    /**
     * Requested together by init with request code 0 as soon as the activity is created.
     */
    String[] permissions = {
    	Manifest.permission.CAMERA,
    	Manifest.permission.READ_EXTERNAL_STORAGE,
    	Manifest.permission.WRITE_EXTERNAL_STORAGE,    	
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	// Passing the change to the superclass keeps the activity alive across rotation when the
    	// manifest declares these changes as handled.
    	super.onConfigurationChanged(newConfig);
    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {  	    	
 	
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);

        getOrientation();
        
	    // Reads this package's own versionName; if the lookup fails the stack trace is printed and
	    // versionName stays null.
	    PackageManager pm = this.getPackageManager();
	    try {
	        PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
	        versionName = pi.versionName;
	      } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	      }
        
        //Decoder Initialization       
        decodeView = findViewById(R.id.preview_view);        
        // Listeners are registered before the preview is used, so the decoder's onReady callback
        // can start the preview and results reach onDecodeResult.
        setupDecoderCallbacks();
        
        // With readAgain false the XML defaults are written only if they have not been applied
        // before, so user choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);        
        prefs = PreferenceManager.getDefaultSharedPreferences(PreviewDecodeActivity.this);
        // The defaults of true here must match those used in onActivityResult, or the mode would
        // change after visiting settings.
        soundEnabled = prefs.getBoolean("pref_sound_open", true);
        continueScan = prefs.getBoolean("pref_continue_scan", true);
                                        
	    this.initialized = true;
        // init asks for camera and storage permissions right after the decoder callbacks are in
        // place.
        this.init();		        
        
        // The overlay belongs to the decode view; onDecodeResult later gives it the barcode
        // metadata and frame size to draw.
        overlayView   = decodeView.getOverlayView();
        
        typeText = findViewById(R.id.format_text);
        scanStatusText = findViewById(R.id.scan_status_text);
        scanModeText   = findViewById(R.id.scan_mode_text);
        resultText = findViewById(R.id.result_text);
        expiredText = findViewById(R.id.expired_text);                
        
        storeButton = findViewById(R.id.store_button);
        openButton = findViewById(R.id.open_button);
        shareButton = findViewById(R.id.share_button);        
        copyButton = findViewById(R.id.copy_button);
        mapButton = findViewById(R.id.map_button);
        placeholderButton = findViewById(R.id.placeholder_btn);
        contactButton = findViewById(R.id.contact_btn);
        dialButton = findViewById(R.id.dial_btn);
        eventButton = findViewById(R.id.event_btn);
        smsButton = findViewById(R.id.sms_btn);
        upsButton = findViewById(R.id.ups_btn);
        dhlButton = findViewById(R.id.dhl_btn);
        emailButton = findViewById(R.id.email_btn);
        rateButton  = findViewById(R.id.rate_button);
        
        // The label shows whether every frame's result is displayed (continue mode) or scanning
        // pauses after the first result (single mode).
        if (continueScan) scanModeText.setText(R.string.title_continue_mode);
        else scanModeText.setText(R.string.title_single_mode);

        // The store button is only made visible when the decoder reports "EXPIRED"; it tries the
        // market scheme first and falls back to the web store page when no app handles that
        // scheme.
        storeButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
             		     try {
             		         startActivity(intent);
             		     } catch (ActivityNotFoundException anfe) {
             		    	 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
             		     }           
                    }
                }
            );
		           
        openButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
              	    	// Trimming first keeps leading or trailing spaces from defeating the
              	    	// prefix checks below.
              	    	scannedText = resultText.getText().toString().trim();            	    	
              	    	
                        if (scannedText.startsWith("www")) {                        	
                        	scannedText = scannedText.replaceFirst("www", "http://www");                        	
                        }
                        
                    	if (URLUtil.isNetworkUrl(scannedText)) {                     
        	            	if (containsIgnoreCase("HTTP://", scannedText)) scannedText = scannedText.replaceFirst("HTTP://", "http://");       	                       		            
        	            	Uri webpage = Uri.parse(scannedText);
        	            	Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        	            		      			            		    			
        	            	startActivity(intent);
                    	} else if (containsIgnoreCase("fb://", scannedText)) {	                    		
                    		if(isPackageInstalled("com.facebook.katana")) {
                    			String str  = "";
                    			Uri profileUrl;
                    			
                    			if (scannedText.indexOf('=') >= 0 )
                    				str = "fb://page/" + scannedText.replaceFirst("fb://", "").split("=")[1];
                    			else {
                    				if (containsIgnoreCase("fb://profile/", scannedText)) str = scannedText.replaceFirst("profile", "page");
                    				else str = scannedText;
                    			}                    			
                    			
                    			profileUrl = Uri.parse(str);                    			
	                    		Intent intent = new Intent(Intent.ACTION_VIEW, profileUrl);	               	            		      			            		    			
	        	            	startActivity(intent);                    			
                    		} else {                    			
                    			String pageId;
                    			Uri profileUrl;
                    			
	                    		if (scannedText.indexOf('=') < 0 )
	                				pageId = scannedText.replaceFirst("fb://", "").split("/")[1];
	                			else {
	                				String[] strArray = scannedText.split("=");
	                				pageId = strArray[1];
	                			}
	                    			        		            
	                    		profileUrl = Uri.parse("http://www.facebook.com/profile.php?id=" + pageId);
		            			
	                    		Intent intent = new Intent(Intent.ACTION_VIEW, profileUrl);
	                    		startActivity(intent);	        	            		            	
                    		}
                    	} else if (containsIgnoreCase("twitter://", scannedText)) {                    		
                    		if(isPackageInstalled("com.twitter.android")) {	            			
		            			Uri profileUrl = Uri.parse(scannedText);
		            			
		            			Intent intent = new Intent(Intent.ACTION_VIEW, profileUrl);
		            			startActivity(intent);
                    		} else {
                    			String[] strArray = scannedText.split("=");
    	            			String pageId = strArray[1];
    	            			
    	            			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + pageId));
    	            			startActivity(intent);	            			
                    		}	                    		
                    	} else if (containsIgnoreCase("market://", scannedText)) {
                    		Uri appUrl = Uri.parse(scannedText);
	            			
	            			Intent intent = new Intent(Intent.ACTION_VIEW, appUrl);
	            			startActivity(intent);
                    	} else {
        	            	// Uri.encode escapes spaces, '&' and similar characters so the whole
        	            	// text stays inside the search query parameter.
        	            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(scannedText)));
        	            	startActivity(intent);
                    	}
                    }
                }
            );
		           
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
              	    	scannedText = resultText.getText().toString().trim();
              	    	
                    	// Sends the trimmed result as plain text through the system chooser, with
                    	// an empty subject.
                    	Intent sendIntent = new Intent();
            			sendIntent.setAction(Intent.ACTION_SEND);
					    sendIntent.setType("text/plain");
					    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					    sendIntent.putExtra(Intent.EXTRA_TEXT, scannedText);
				        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                }
            );
        
        copyButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	scannedText = resultText.getText().toString().trim();
                    	
                    	// The clip is labelled "result" and holds the trimmed text that is
                    	// currently displayed.
                    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
                    	ClipData clip = ClipData.newPlainText("result", scannedText);
                    	clipboard.setPrimaryClip(clip);
                    	
                        Toast.makeText(v.getContext(), R.string.result_copied, Toast.LENGTH_LONG).show();
                    }
                }
            );
        
        rateButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        openStore();
                    }
                }
            );                

        mapButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	scannedText = resultText.getText().toString().trim();
                    	
                    	// Meant for geo: text; the intent is restricted to the maps package, and
                    	// when that app is not installed resolveActivity returns null and the
                    	// click does nothing.
                    	Uri gmmIntentUri = Uri.parse(scannedText);
                    	Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    	mapIntent.setPackage("com.google.android.apps.maps");
                    	if (mapIntent.resolveActivity(getPackageManager()) != null) {
					        startActivity(mapIntent);
					    } 
                    }
                }
            );
                			                			       
        upsButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	scannedText = resultText.getText().toString().trim();
                    	
                    	// The text is appended without encoding to the tracking query;
                    	// updateActionButtons shows this button only for 18-character Code 128
                    	// values starting with "1Z".
                    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wwwapps.ups.com/WebTracking/track?track=yes&trackNums="+scannedText));
        	            startActivity(intent);  
                    }
                }
            );                                      
        
        dhlButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	scannedText = resultText.getText().toString().trim();
                    	
                    	// Shown only for 10-character Code 39 values; the text goes into the
                    	// tracking query as it is.
                    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dhl.com/en/express/tracking.html?AWB="+scannedText));
        	            startActivity(intent);  
                    }
                }
            );              
        
        
       // Builds a mail intent from one of three formats; if none matches, the recipient array
       // stays null and only an empty subject and body are sent.
       emailButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {
                	   	scannedText = resultText.getText().toString().trim();
                	   	           	   	           	   	
                	    String[] to = null;
                	    String subject = "";
                	    String body = "";                	    
                	     
                	    // "MATMSG:TO:x;SUB:Hi;BODY:Text;;" splits on ';' into segments; the TO
                	    // segment is already free of ';', so the ";|," split only separates
                	    // comma-joined recipients.
                	    if (scannedText.startsWith("MATMSG:TO:")) {
                	    	String[] strArray = scannedText.split(";");
                	    	
                	    	for (int i = 0; i < strArray.length; i++) {
                	    		if (strArray[i].startsWith("MATMSG:TO:")) to = strArray[i].replaceAll("MATMSG:TO:", "").trim().split(";|,");
                	    		else if (strArray[i].startsWith("SUB:")) subject = strArray[i].replaceAll("SUB:", "").trim();
                	    		else if (strArray[i].startsWith("BODY:")) body = strArray[i].replaceAll("BODY:", "").trim();                	    		
                	    	}                    	    	
                	    } else if (scannedText.startsWith("SMTP:")) {
               	    		// "SMTP:x:Hi:Body" loses its "SMTP:" prefix and splits on ':' into
               	    		// recipient, subject and body; fields after the third are ignored, so
               	    		// a body holding ':' keeps only its first piece.
               	    		String[] strArray = scannedText.replaceAll("SMTP:", "").split(":");
               	    		
               	    		for(int i = 0; i < strArray.length; i++) {
               	    			if(i == 0) to = strArray[i].trim().split(";|,");
               	    			else if (i == 1) subject = strArray[i].trim();
               	    			else if (i == 2) body = strArray[i].trim();
               	    		}
               	    	} else if (scannedText.regionMatches(true, 0, "mailto:", 0, 7)) {
               	    		// "mailto:a@example.com?subject=Hi" is sent to a@example.com.
               	    		to = scannedText.substring(7).split("\\?")[0].split(";|,");
               	    	}               	    
                	    
        				Intent sendIntent = new Intent(Intent.ACTION_SEND);        				
        				// The message/rfc822 type limits the chooser to mail apps; when none is
        				// installed the exception is caught and a short toast is shown.
        				sendIntent.setType("message/rfc822");
        				sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
        				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        				sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        				
        				try {
        				    startActivity(Intent.createChooser(sendIntent, "Send mail"));
        				} catch (ActivityNotFoundException ex) {
        				    Toast.makeText(PreviewDecodeActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        				}
                   }
               }
           );
       
       smsButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {
                	   scannedText = resultText.getText().toString().trim();
                		
	               	   // This expects "SMSTO:number:body": "SMSTO:12345:Hi" sends to 12345 with
	               	   // body "Hi", and "SMSTO:12345" with an empty body.
	               	   String[] strArray = scannedText.split(":");	               	   
						
						// The smsto scheme is written in lowercase whatever the case of the
						// scanned prefix; a body containing ':' keeps only the part before its
						// first colon, since only field 2 is read.
						Uri smsUri = Uri.parse("smsto:"+strArray[1]);
						Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
						intent.putExtra("sms_body", strArray.length > 2 ? strArray[2] : ""); // setting SMS body 
						startActivity(intent);                		
                   }
               }
           );
       
       placeholderButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {

                   }
               }
           );       
       
       // Turns a vCard into a prefilled "insert contact" screen by reading the lines it recognises
       // and ignoring all others.
       contactButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {
                	   scannedText = resultText.getText().toString().trim();
                	   
                	   // Each line is checked against the prefixes below in order, and the first
                	   // match decides how the line is used.
                	   String[]  strLine = scannedText.split("\n");                	   
                	   // Three slots each for phones and emails, matching the primary, secondary
                	   // and tertiary insert keys; further TEL or EMAIL lines are skipped once a
                	   // count reaches 3.
                	   String[]  phone = {"","",""};
                	   int[]  phoneType = {0,0,0};
                	   String[]  email = {"","",""};
                	   String[]  emailType = {"","",""};
                	   int phoneCount = 0;
                	   int emailCount = 0;
                	   String name = "";
                	   String url = "";
                	   String companyName = "";
                	   String jobTitle = "";
                	   String address = "";
                	   String addressType = "";
                	    
                	   for(int i = 0; i < strLine.length; i++)
                	   {
                	    	// "N:Doe;John;;;" becomes "Doe John": every ';' turns into a space and
                	    	// the trailing spaces are trimmed.
                	    	if (strLine[i].startsWith("N:")) name = strLine[i].substring(2).replaceAll(";", " ").trim();
                	    	else if (strLine[i].startsWith("ORG:")) companyName = strLine[i].substring(4);
                	    	else if (strLine[i].startsWith("TITLE:")) jobTitle = strLine[i].substring(6);
                	    	else if((phoneCount < 3) && (strLine[i].startsWith("TEL;") || strLine[i].startsWith("TEL:"))) {
                	    		// Splitting on ';', ':' and ',' puts the type in fields[1]:
                	    		// "TEL;TYPE=CELL,VOICE:555" gives "CELL" and maps to the mobile
                	    		// type. "TEL:555" gives "555", which matches no case, so the type
                	    		// stays 0.
                	    		String[]  fields = strLine[i].split(";|:|,");
                	    		String[]  parts = strLine[i].split(":");
                	    		fields[1] = fields[1].replaceAll("TYPE=", "");
                	    		
                	    		switch(fields[1])
                	    		{
                	    			case "HOME":
                	    				phoneType[phoneCount] = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                	    				break;
                	    			case "CELL":
                	    				phoneType[phoneCount] = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                	    				break;
                	    			case "WORK":
                	    				phoneType[phoneCount] = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                	    				break;
                	    			case "FAX":
                	    				phoneType[phoneCount] = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
                	    				break;
                	    		}
                	    		
                	    		// The number is the text after the first ':'; a line with nothing
                	    		// after it neither advances phoneCount nor keeps its type, so the
                	    		// next phone line overwrites that type slot.
                	    		if (parts.length > 1) {
                	    			phone[phoneCount] = parts[1];
                	    			phoneCount++;
                	    		}                	    		                  	    		
                	    	}
                	    	else if ((emailCount < 3) && (strLine[i].startsWith("EMAIL;") || strLine[i].startsWith("EMAIL:"))) {
                	    		// Only the part before the first ':' is split on ';', so
                	    		// "EMAIL;TYPE=WORK:x" gives the type "WORK" and the address "x";
                	    		// "EMAIL:x" gives an empty type.
                	    		String[]  fields = strLine[i].split(":")[0].split(";");
                	    		String[]  parts = strLine[i].split(":");
                	    		
                	    		if (parts.length > 1) {
                	    			emailType[emailCount] = fields.length > 1 ? fields[1].replaceAll("TYPE=", "") : "";
                	    			email[emailCount] = parts[1];
                	    			emailCount++;
                	    		}
                	    	} 
                	    	else if (strLine[i].startsWith("URL:")) url = strLine[i].substring(4);
                	    	else if (strLine[i].startsWith("ADR;")) {
                	    		// Only addresses marked WORK: or HOME: are used; the prefixes and
                	    		// every ';' and ':' are deleted rather than replaced, so adjacent
                	    		// address components are joined with no separator.
                	    		if (strLine[i].indexOf("WORK:") != -1) {
                	    			address = strLine[i].replaceAll("ADR;", "").replaceAll("WORK:", "").replaceAll(";", "").replaceAll(":","");
                	    			addressType = "WORK";
                	    		} else if (strLine[i].indexOf("HOME:") != -1) {
                	    			address = strLine[i].replaceAll("ADR;", "").replaceAll("HOME:", "").replaceAll(";", "").replaceAll(":","");
                	    			addressType = "HOME";                	    			
                	    		} 
                	    	}
                	    }
                	    
                	    // ACTION_INSERT on the contacts URI opens the contact editor prefilled
                	    // with these extras, and the user confirms the save there.
                	    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                	    
           	    		// Empty name, company and title are left out so the editor shows those
           	    		// fields blank.
           	    		if (!name.equals("")) intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
           	    		if (!companyName.equals("")) intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyName);
           	    		if (!jobTitle.equals("")) intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
     
	                    // Slot index i picks the primary, secondary or tertiary phone key, so the
	                    // order of the TEL lines decides which number comes first.
	                    for(int i = 0; i < phoneCount; i++)
	                    {
			                	switch(i)
			                	{
				                	case 0:
				                		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone[i]);
				                		intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, phoneType[i]);
				                		break;
				                	case 1:
				                		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone[i]);
				                		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, phoneType[i]);	                		
				                		break;
				                	case 2:
				                		intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, phone[i]);
				                		intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, phoneType[i]);
				                		break;	                		
			                	}
	                    }
	                    
	                    for(int i = 0; i < emailCount; i++)
	                    {
			                	switch(i)
			                	{
				                	case 0:
				                		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email[i]);
				                		intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, emailType[i]);
				                		break;
				                	case 1:
				                		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, email[i]);
				                		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, emailType[i]);	                		
				                		break;
				                	case 2:
				                		intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, email[i]);
				                		intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, emailType[i]);
				                		break;	                		
			                	}
	                    }
	                    
	                    // A website data row is attached through Insert.DATA even when no URL line
	                    // was found, in which case its URL is empty.
	                    ArrayList<ContentValues> data = new ArrayList<ContentValues>();	                    
	                    ContentValues row2 = new ContentValues();
	                    row2.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
	                    row2.put(ContactsContract.CommonDataKinds.Website.URL, url);
	                    row2.put(ContactsContract.CommonDataKinds.Website.LABEL, "url");
	                    row2.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);	                                      
	                    data.add(row2);
	                    intent.putExtra(ContactsContract.Intents.Insert.DATA, data);                    
	                    
	                    // The URL is also copied into the notes, and the postal address and its
	                    // type are put in even when they are empty.
	                    intent.putExtra(ContactsContract.Intents.Insert.NOTES, url);
	                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
	                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, addressType);                    
          		     
          		    	startActivity(intent);
          		              	   
                   }
               }
           );       
       
       dialButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {
                	   String[] strArray = null;
                	   
                	   scannedText = resultText.getText().toString().trim();                    	   
                	   
                	   if (containsIgnoreCase("wtai://", scannedText)) {
                	    	strArray = scannedText.split("(?i)wtai://(wp/mc;)?");
                	   } else {
                		if(containsIgnoreCase("TEL:", scannedText) || containsIgnoreCase("tel:", scannedText)) {
                			// The scheme is first rewritten to uppercase "TEL:" so a single
                			// case-sensitive split works: "tel:12345" becomes "TEL:12345", which
                			// splits into "" and "12345".
                			scannedText = scannedText.replaceFirst("(?i)tel:", "TEL:");
                	    	strArray = scannedText.split("TEL:");  
                		}
                	   }
                	
                	    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strArray[1]));
          		     
          		    	startActivity(intent);
                   }
               }
        );       	      
       
       placeholderButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {
                	   
                   }
               }
       ); 
       
       // Reads SUMMARY, LOCATION, DTSTART and DTEND from a VEVENT and opens the calendar's event
       // editor with them filled in.
       eventButton.setOnClickListener(
               new View.OnClickListener() {
                   public void onClick(View v) {
                	   scannedText = resultText.getText().toString().trim();
                	   
                	   String[]  strLine = scannedText.split("\n");
                	   String   summary  = "";
                	   String   location = "";
                	   String   dtStart  = "";
                	   String   dtEnd    = "";
                	   Date startDate    = null;
                	   Date endDate	     = null;
                	   
                	    for(int i = 0; i < strLine.length; i++)
                	    {
                	    	// startsWith also matches property lines that carry parameters, such
                	    	// as "DTSTART;TZID=...:value", because the value is taken from after
                	    	// the first ':'.
                	    	if (strLine[i].startsWith("SUMMARY")) summary = strLine[i].split(":")[1].trim();
                	    	else if (strLine[i].startsWith("LOCATION")) location = strLine[i].split(":")[1].trim();
                	    	else if (strLine[i].startsWith("DTSTART")) dtStart = strLine[i].split(":")[1].trim();
                	    	else if (strLine[i].startsWith("DTEND")) dtEnd = strLine[i].split(":")[1].trim();
                	    }
                	    
                	    // Times with the trailing Z of the iCalendar UTC form are read as UTC. Local
                	    // times and all-day dates (8 digits) are read in the device's zone. Start
                	    // and end share one form.
                	    SimpleDateFormat formatter = new SimpleDateFormat(dtStart.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");
                	    // Only the start value's trailing Z decides the zone, and the end value is
                	    // parsed with the same formatter.
                	    if (dtStart.endsWith("Z")) formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                	    
                	    try {
                	    	// DateFormat.parse(String) does not require the whole text to be used,
                	    	// so a trailing Z after the time does not cause a ParseException.
                	    	startDate = formatter.parse(dtStart);
                	    } catch (ParseException e) {
                	    	e.printStackTrace();
                	    	// When parsing fails the date stays null, and the matching time extra
                	    	// is left out of the intent.
                	    	startDate = null;
                	    }
                	    
                	    try {
                	    	endDate = formatter.parse(dtEnd);
                	    } catch (ParseException e) {
                	    	e.printStackTrace();                	    	
                	    }

        				// ACTION_EDIT with the event item type opens a calendar editor that the
        				// user saves; nothing is written to the calendar directly.
        				Intent intent = new Intent(Intent.ACTION_EDIT);
        				intent.setType("vnd.android.cursor.item/event");

        				intent.putExtra(CalendarContract.Events.TITLE, summary);
        				intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        				if (startDate != null) intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
        				if (endDate != null) intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
        				startActivity(intent);
                   }
               }
           );       	      

    }
    
    /**
     * subString is compiled as a regular expression with the case-insensitive flag and searched
     * anywhere in fullString, so "tel:" also matches text in the middle; callers pass strings
     * without regex metacharacters.
     */
    public static boolean containsIgnoreCase(String subString, String fullString) {
        String regex  = "(?i)" + subString;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(fullString);
        return matcher.find();
     }
    
    /**
     * Connects the decoder to this activity: readiness starts the preview at the current
     * orientation, while errors and results are posted to the UI thread because they update views.
     */
    private void setupDecoderCallbacks() {

	   decodeView.setListeners(new FunDecode.DecodeStatusListener() {
	        @Override
	        public void onReady() {	        	
	            decodeView.startPreview(getOrientation());
	        }	
	        
	        @Override
	        public void onError(String s) {
	            // Errors from the decoder appear as a long toast prefixed with "Error: ".
	            runOnUiThread(() -> showError(s));
	        }

	        private void showError(String s) {
		        Toast.makeText(PreviewDecodeActivity.this, "Error: " + s, Toast.LENGTH_LONG).show();
	        }
	    }, new FunDecode.DecodeResultListener() {
	    	
	        @Override
	        public void onResult(Bundle res) {
	            // runOnUiThread makes sure onDecodeResult, which changes views, runs on the main
	            // thread.
	            runOnUiThread(() -> handleResult(res));
	        }		        

	        private void handleResult(Bundle res) {
	            onDecodeResult(res);
	        } 

	    });  	  	    	    
    }
        
    /**
     * Returns true when the package manager has information for the given package and false when
     * getPackageInfo throws NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }  
    
    // 0 for portrait rotations, 1 for landscape rotations
    private int getOrientation() {
    	 
		int rotation=getWindowManager().getDefaultDisplay().getRotation();

		// ROTATION_0 and ROTATION_180 return 0 and the two quarter turns return 1; the value is
		// passed to startPreview.
		if (rotation==Surface.ROTATION_0||rotation==Surface.ROTATION_180) {

			return 0;
			
		}else{
			
			return 1;
		}	 
    }
    
    /**
     * Hides every action button apart from the store button, whose visibility only onDecodeResult
     * changes.
     */
    private void hideActionButtons() {
    	copyButton.setVisibility(View.GONE);
    	shareButton.setVisibility(View.GONE);  	
    	rateButton.setVisibility(View.GONE);    	    	
    	openButton.setVisibility(View.GONE);    	
    	placeholderButton.setVisibility(View.GONE);
    	contactButton.setVisibility(View.GONE);    	    	
    	dialButton.setVisibility(View.GONE);
    	mapButton.setVisibility(View.GONE);
    	smsButton.setVisibility(View.GONE);
    	eventButton.setVisibility(View.GONE);
    	upsButton.setVisibility(View.GONE);
    	dhlButton.setVisibility(View.GONE);
    	emailButton.setVisibility(View.GONE);
    }
    
    /**
     * Shows the buttons that fit the current result: copy, share and rate are shown, every
     * content-specific button is hidden, and then one branch chosen by the text and formatName
     * makes its own buttons visible.
     */
    private void updateActionButtons() {
    	
    	scannedText = resultText.getText().toString().trim();
    	
    	if (scannedText != "") {
    		copyButton.setVisibility(View.VISIBLE);
    		shareButton.setVisibility(View.VISIBLE); 
    		rateButton.setVisibility(View.VISIBLE);
    		
	    	openButton.setVisibility(View.GONE);
	    	placeholderButton.setVisibility(View.GONE);
	    	contactButton.setVisibility(View.GONE);
	    	dialButton.setVisibility(View.GONE);
	    	mapButton.setVisibility(View.GONE);
	    	smsButton.setVisibility(View.GONE);
	    	eventButton.setVisibility(View.GONE);
	    	upsButton.setVisibility(View.GONE);
	    	dhlButton.setVisibility(View.GONE);
	    	emailButton.setVisibility(View.GONE);
	    	
	    	// The label is reset because the market, Facebook and Twitter branches change it, and
	    	// a later result would otherwise keep the old label.
	    	openButton.setText(R.string.action_open);
    		
	    	// trimmed first
 		         
	    	if (scannedText.startsWith("www")) {                        	
	    		// Uses the same www normalisation as the open handler, so the button shown here
	    		// matches what a click will do.
	    		scannedText = scannedText.replaceFirst("www", "http://www");                        	
	    	} 

	    	if (URLUtil.isNetworkUrl(scannedText)) 
	    	{	    		
	    		openButton.setVisibility(View.VISIBLE);
	    	} else { //check barcode type
	    		// The format checks come before the content checks, so any Code 128 or Code 39
	    		// value shows the open button even if its text contains a scheme such as tel:. For
	    		// example, an 18-character Code 128 value starting with "1Z" also shows the UPS
	    		// button.
	    		if (formatName.compareTo("Code 128") == 0) 
	     		 {	     			        
	     	        if (scannedText.length() == 18 && scannedText.startsWith("1Z")) {  
	     	        	upsButton.setVisibility(View.VISIBLE);
	     	        	openButton.setVisibility(View.VISIBLE);
	     	        } else openButton.setVisibility(View.VISIBLE);
	     		 } else if (formatName.compareTo("Code 39") == 0) { 	     			
		     			if (scannedText.length() == 10) {	    					
		    					dhlButton.setVisibility(View.VISIBLE);
		    					openButton.setVisibility(View.VISIBLE);
		    				} else openButton.setVisibility(View.VISIBLE);    					    					    					
	     	    } else if (scannedText.startsWith("BEGIN:VCARD"))  {         
	     			contactButton.setVisibility(View.VISIBLE);         	        	      
	     	    } else {
	     	    	if (containsIgnoreCase("market://", scannedText))                    	
	     	    	{
	     	    		openButton.setText(R.string.action_open_market);
	     	    		openButton.setVisibility(View.VISIBLE);
	     	    	}
	     	    	else if (containsIgnoreCase("fb://", scannedText))
	     	    	{
	     	    		openButton.setText(R.string.action_open_facebook);
	     	    		openButton.setVisibility(View.VISIBLE);
	     	    	}
	     	    	else if (containsIgnoreCase("twitter://", scannedText))                    	
	     	    	{
	     	    		openButton.setText(R.string.action_open_twitter);
	     	    		openButton.setVisibility(View.VISIBLE);
	     	    	}
	     	    	else if(containsIgnoreCase("wtai://", scannedText))
	     	    	{
	     	    		dialButton.setVisibility(View.VISIBLE);
	     	    	}
	                else if(containsIgnoreCase("TEL:", scannedText) || containsIgnoreCase("tel:", scannedText))
	                {
	                    dialButton.setVisibility(View.VISIBLE);
	                }
	                else if(containsIgnoreCase("geo:", scannedText))
	                {
	                    mapButton.setVisibility(View.VISIBLE);
	                }
	                else if(containsIgnoreCase("BEGIN:VEVENT", scannedText))
	                {
	                    eventButton.setVisibility(View.VISIBLE);
	                }
	                else if(containsIgnoreCase("SMSTO:", scannedText))
	                {
	                    smsButton.setVisibility(View.VISIBLE);
	                }
	                else if(containsIgnoreCase("mailto:", scannedText) || containsIgnoreCase("MATMSG:TO:", scannedText) || containsIgnoreCase("SMTP:", scannedText))
	                {
	                    emailButton.setVisibility(View.VISIBLE);
	                }
	     	    	else openButton.setVisibility(View.VISIBLE);
	     	    }
	    	}
    	}   
    }
    
    /**
     * Clears the format and result text and hides the action buttons; the back key calls it to
     * resume scanning in single mode.
     */
    private void resetView() {
        typeText.setText("");
        resultText.setVisibility(View.INVISIBLE);
        resultText.setText("");
        hideActionButtons();
    } 
    
    /**
     * Reads "MetaData", "Result", "frame_width" and "frame_height" from the decoder bundle, and
     * ignores the call unless state is 0.
     */
    private void onDecodeResult(Bundle bundle) {    	    
    	   
    	 if (state == 0) {
    		 // In single mode state is set before anything is shown, so results that arrive
    		 // afterwards are dropped until it is reset.
    		 if (!continueScan) state = 1;     	 
     		 int[] metaData = bundle.getIntArray("MetaData");
     		 String decodedText = bundle.getString("Result");
     		 int frameWidth = bundle.getInt("frame_width");
     		 int frameHeight = bundle.getInt("frame_height");
     		 
     		 // "EXPIRED" shows the expired notice and store button; it is not "FAIL", so it is
     		 // then displayed like any other result.
     		 if (decodedText.equals("EXPIRED")) {
     			expiredText.setVisibility(View.VISIBLE);
     			storeButton.setVisibility(View.VISIBLE);
     		 } else {
     			expiredText.setVisibility(View.GONE);
      			storeButton.setVisibility(View.GONE);
     		 }      		   
     		 
     		// "FAIL" means nothing was decoded: the display, sound, overlay and lastResult all
     		// stay unchanged.
     		if (decodedText.equals("FAIL") == false) {
    			// metaData[0] carries the decoder's type code, which barcodeTypeName turns into
    			// the name shown in the format field.
    			formatName  = barcodeTypeName(metaData[0]);
             	typeText.setText(formatName);
     			resultText.setVisibility(View.VISIBLE);
     	     	resultText.setText(decodedText);
     	     	updateActionButtons();
             	
     	     	try {
     	         	 // In continuous mode the sound plays only when the text differs from the
     	         	 // previous result, while single mode plays it on every accepted result;
     	         	 // vibration happens on each one. Any exception is logged so the overlay
     	         	 // update below still runs.
     	         	 if (soundEnabled && ((lastResult.equals(decodedText) == false) || (continueScan == false))) {
     	         		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
     	         		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
     	         		r.play();
     	         	 }
     	              
     	          	 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
     	          	 v.vibrate(80);	
     	         } catch (Exception e) {
     	          	 e.printStackTrace();
     	         }
             	
     	     	// The overlay receives the metadata and the frame size, which it needs to place
     	     	// the result on the preview, and invalidate forces a redraw.
     	     	overlayView.setMetaData(metaData);
     	     	overlayView.setFrameSize(frameWidth, frameHeight);
     	     	overlayView.setVisibility(View.VISIBLE);
     	     	overlayView.invalidate();
     	     	
        	    // Saved after the sound check so the comparison uses the previous result.
        	    lastResult = decodedText;
         	}
    	 }
    }

    public void openStore() {
		// Tries the market scheme first; if no app handles it, the web store page opens instead.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
	        try {
	            startActivity(intent);
	        } catch (ActivityNotFoundException anfe) {
	        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
	        }           
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu entries it inflates are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);        
 
        return true;
    }    

    @Override
    protected void onDestroy(){
    	super.onDestroy();
        // Stops the camera preview when the activity is destroyed; onPause stops it as well.
        decodeView.stopPreview();
    }    
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);    	
    	
        // Request code 1 is the one used to launch the settings screen from the menu.
        if(requestCode==1)
        {                     	
         	soundEnabled = prefs.getBoolean("pref_sound_open", true);
         	continueScan = prefs.getBoolean("pref_continue_scan", true);	              	             	  
         	
            if (continueScan) scanModeText.setText(R.string.title_continue_mode);
            else scanModeText.setText(R.string.title_single_mode);            
            
         	// Resetting state lets a single-mode session that already captured a result start
         	// scanning again under the new settings.
         	state = 0;
        }    	
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if ( keyCode == KeyEvent.KEYCODE_BACK )  {
        	// A nonzero state means a single-mode result is on screen: back clears it, resumes
        	// scanning and consumes the key.
        	if (state != 0) {
        		state = 0;
        		resetView();
        		return true;        		
        	} else {
        		// The dialog appears only when the stored version differs from this one; the new
        		// version is stored before the dialog is shown, so each version shows it once.
        		if (prefs.getString("Version", "").equals(versionName) == false) {        	
	            	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	 				
	    			// Setting Dialog Title
	    			alertDialog.setTitle(R.string.title_goto_market);
	    	 
	    			// Setting Dialog Message
	    			alertDialog.setMessage(R.string.message_goto_market);
	    	 
	    			// Each of the three buttons finishes the activity, after opening the store, a
	    			// mail composer or nothing at all.
	    			alertDialog.setNegativeButton(R.string.rate_app,
	    	            		new DialogInterface.OnClickListener() {
	    	                        public void onClick(DialogInterface dialog, int which) {                                                            
	    	                        	openStore();
	    	                        	finish();
	                                }	                                    	                                    
	                            }
	    	            );	              
	    	    
	    			alertDialog.setNeutralButton(R.string.send_feedback,
	    	            		new DialogInterface.OnClickListener() {
	    	                        public void onClick(DialogInterface dialog, int which) {
	    	                            
	    	                        	Uri uri = Uri.parse("mailto:support@mail.example");
        		              			startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    	                            	finish();
	    	                         }
	    	                    }
	    	            );
	    	                  	    	 
	    			alertDialog.setPositiveButton(R.string.exit,
	    	            		new DialogInterface.OnClickListener() {
	    	                        public void onClick(DialogInterface dialog, int which) {                                                            
	    	                            finish();
	                                }

	                            }
	    	            );
	    	            
	    			// commit writes the preference synchronously before the dialog appears.
	    			prefs.edit().putString("Version", versionName).commit();
	    			
	    			// Showing Alert Message
	    			alertDialog.show();
	    		 }        		
        	}
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	Uri uri;
        switch ( item.getItemId() ) {        
            case R.id.menu_settings:                          
            	// Settings opens for a result with request code 1, so onActivityResult reloads the
            	// preferences when it closes.
            	Intent intent = new Intent();
		        intent.setClass(PreviewDecodeActivity.this, SettingsActivity.class);		        
		        startActivityForResult(intent, 1);
		        
		        break;  
		        
            case R.id.menu_upgrade:
            	openStore();
            	
            	break;
            	
            case R.id.menu_share:
            	// Shares this app's own store link, with a subject taken from a string resource.
            	scannedText = "https://play.google.com/store/apps/details?id=com.renritor.decoder.bs";
            	Intent sendIntent = new Intent();
    			sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.setType("text/plain");
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.recommend_message));
			    sendIntent.putExtra(Intent.EXTRA_TEXT, scannedText);
		        startActivity(Intent.createChooser(sendIntent, "Share"));
            	
            	break;
        
		    // Both this entry and the tag entry open ReadFileActivity.
		    case R.id.menu_read_file:
		    	intent = new Intent();
		    	intent.setClass(PreviewDecodeActivity.this, ReadFileActivity.class);
		    	startActivity(intent);
		    	break;
		    	
		    case R.id.menu_tag:
		    	intent = new Intent();
		    	intent.setClass(PreviewDecodeActivity.this, ReadFileActivity.class);
		    	startActivity(intent);
		    	break;            

            case R.id.menu_contact:
            	// Opens a mail composer addressed to the support address with ACTION_SENDTO.
            	uri = Uri.parse("mailto:support@mail.example");
    			startActivity(new Intent(Intent.ACTION_SENDTO, uri));            	
    			
            	break;
        }
        return super.onOptionsItemSelected(item);
    }    
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the preview on pause releases the camera while the activity is in the
        // background.
        if(decodeView!=null){decodeView.stopPreview();}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
                
        // The preview restarts only if the decoder is already ready; otherwise its onReady
        // callback starts it.
        if(decodeView.ready&&decodeView!=null){decodeView.startPreview(this.getOrientation());}
 
        // Clearing lastResult makes the first result after resuming count as new, so it plays the
        // sound.
        lastResult = "";
    }
    
    private void  init() {
        // Request code 0 is used for this permission request.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }
    
    /**
     * Maps the decoder's integer type codes to display names; 6 gives "Code 128" and 5 gives "Code
     * 39", which updateActionButtons checks, and any other code falls to the default name.
     */
    private String barcodeTypeName(int type) {
    	String name = "";
    	
    	switch(type) {
			case 256: name = "Aztec"; break;
			case 18: name = "UPC-E"; break;	
			case 3: name = "EAN 13"; break;
			case 11: name = "EAN 8 Code"; break;
			case 5: name = "Code 39"; break;
			case 9: name = "Interleaved 2 of 5"; break;	
  	        case 14: name = "Codabar Code"; break;
  	        case 6: name = "Code 128"; break;
  	        case 21: name = "EAN 128"; break;	  	        
  	        case 10: name = "Industrial 2 of 5"; break;
  	        case 2: name = "QR Code"; break;
  	        case 8: name = "Data Matrix"; break; 
  	        case 96: name = "PDF417"; break;	  	        
  	        case 2048: name = "Micro PDF417"; break;
  	        case 16: name = "Maxi Code"; break;
  	        
  	        case 128: name = "Chinese Sensible Code"; break;
  	        case 13: name = "Plessey Cod"; break;
  	        case 12: name = "Code 11"; break;
  	        case 15: name = "MSI Code"; break;
  	        case 7: name = "Code 93"; break;
			default: name = "Uknown";
    	}
    	
    	return  name;
    }
    
}
