/*
 * Lets the user pick an image with the system document picker, passes its Uri to the reader view,
 * and shows the decoded text with its barcode format name. onCreate binds all views and registers
 * click handlers. onActivityResult receives the picked image, fills the format and result views,
 * then calls updateButtons, which shows only the action buttons that suit the text. Most action
 * handlers read the text back from the result view and hand it to the browser, dialer, messaging,
 * mail, contacts, calendar, maps, share sheet or clipboard. The resultText field is scratch state
 * that updateButtons and most handlers overwrite.
 */
package com.renritor.decoder.bs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes a barcode from an image file picked by the user and offers
 * actions that fit the decoded content.
 */

public class ReadFileActivity extends Activity {

    /**
     * Layout view found by id in onCreate. decodeImage returns a Bundle. Its "Result" string is
     * the shown text, which this class also compares with "FAIL" and "EXPIRED". Its "MetaData" int
     * array holds at index 0 the format code passed to barcodeFormatName.
     */
    FunDecodeFileReader reader;
	TextView formatView;
	TextView resultView;
	/**
	 * Action buttons. Their visibility is set for each result by updateButtons, and each one gets
	 * its click handler in onCreate.
	 */
	Button openButton;
	Button shareButton;
	Button mapButton;
	Button copyButton;
	Button wifiButton;
	Button contactButton;
	Button dialButton;
	Button calendarButton;
	Button smsButton;

	Button upsButton;
	Button dhlButton;
	Button emailButton;
    Button marketButton;
	/**
	 * Shown only when the result text is "EXPIRED" and hidden for any other result that is not
	 * "FAIL".
	 */
	TextView expiredText;
	Button renewButton;
	private boolean ready;
	/**
	 * Reads the text back from resultView, so it must run after that view is set. formatName must
	 * also be set first. A blank result changes nothing and leaves the earlier visibility as it
	 * was.
	 */
	private void updateButtons() {

        // Trimmed so that leading spaces don't defeat the prefix checks below. The trimmed value
        // also replaces the shared resultText.
        resultText = resultView.getText().toString().trim();
		if (!resultText.equals("")){
			// Copy, share and the store button appear for any non-empty text. Every other button
			// starts hidden, so only the ones matched below end up visible.
			copyButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			marketButton.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.GONE);
			wifiButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.GONE);
			dialButton.setVisibility(View.GONE);
			mapButton.setVisibility(View.GONE);
			smsButton.setVisibility(View.GONE);
			calendarButton.setVisibility(View.GONE);
			upsButton.setVisibility(View.GONE);
			dhlButton.setVisibility(View.GONE);
			emailButton.setVisibility(View.GONE);

			if (resultText.startsWith("www"))
            {
                resultText = resultText.replaceFirst("www", "http://www");
            }

			if (URLUtil.isNetworkUrl(resultText))
			{
				openButton.setVisibility(View.VISIBLE);
			}
			else if ( formatName.compareTo("Code 128") == 0  )
			{
				// UPS tracking numbers have 18 characters and start with 1Z
				if ( resultText.length() == 18 && resultText.startsWith("1Z") )
				{
					// Example: a Code 128 text of 18 characters starting "1Z" gets both the
					// tracking and Open buttons. Any other Code 128 text gets only Open, which the
					// open handler turns into a web search.
					upsButton.setVisibility(View.VISIBLE);
					openButton.setVisibility(View.VISIBLE);
				}
				else 
				{
					openButton.setVisibility(View.VISIBLE);
				}
			}
			else if ( formatName.compareTo("Code 39") == 0  )
			{
				// DHL waybill numbers have 10 digits
				if ( resultText.length() == 10 )
				{
					// Only the length is tested, not whether the characters are digits. Example: a
					// 10-character Code 39 text shows tracking and Open, while 9 or 11 characters
					// show only Open.
					dhlButton.setVisibility(View.VISIBLE);
					openButton.setVisibility(View.VISIBLE);
				}
				else
				{
					openButton.setVisibility(View.VISIBLE);
				}
			}
			else
		        if (resultText.startsWith("BEGIN:VCARD"))
		        {
		        	// For the remaining formats the text itself picks the button. This startsWith
		        	// test is case-sensitive. The later tests use matchesIgnoreCase, which finds
		        	// the pattern anywhere in the text, not only at its start, so the order of the
		        	// checks decides ties.
		        	contactButton.setVisibility(View.VISIBLE);
		        }
		        else
		        	if (matchesIgnoreCase("market://",resultText))
				        	openButton.setVisibility(View.VISIBLE);
		        	else
							if (matchesIgnoreCase("fb://",resultText))
								openButton.setVisibility(View.VISIBLE);
							else
									if (matchesIgnoreCase("twitter://",resultText))
										openButton.setVisibility(View.VISIBLE);
				        	    	else
				        	    		if (matchesIgnoreCase("WIFI:",resultText))
				     		                 wifiButton.setVisibility(View.VISIBLE);
				     		             else 
								            	  if (matchesIgnoreCase("wtai://",resultText))
										          {
								            		  // Dial is offered for wtai links as well as tel
								            		  // links. The dial handler strips either prefix
								            		  // before passing the number on.
								            		  dialButton.setVisibility(View.VISIBLE);
										          }else
										              if (matchesIgnoreCase("TEL:",resultText) || matchesIgnoreCase("tel:",resultText))
										              {
										            	  dialButton.setVisibility(View.VISIBLE);
										              } 
										              else
										            	  if (matchesIgnoreCase("geo:",resultText))
										            		  mapButton.setVisibility(View.VISIBLE);
										            	  else
										            		  if (matchesIgnoreCase("BEGIN:VEVENT",resultText))
										            			  calendarButton.setVisibility(View.VISIBLE);
										            		  else
										            			  if (matchesIgnoreCase("SMSTO:",resultText))
										            				  smsButton.setVisibility(View.VISIBLE);
										            			  else
						                       if (matchesIgnoreCase("@",resultText))
								              {
									              // "@" anywhere means email. Because this test is
									              // last, "SMSTO:+123:write to a@b" still gets the SMS
									              // button, and a text with "geo:" and "@" gets the
									              // map button.
									              emailButton.setVisibility(View.VISIBLE);
								              }
								              else
                                                                         openButton.setVisibility(View.VISIBLE);
		}
	}
	
	

	/**
	 * Seeks a finished MediaPlayer back to the start, so the same clip can play again without
	 * being reloaded.
	 */
	private static class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	}

	private final MediaPlayer.OnCompletionListener completionListener = new RewindOnCompletionListener();

	/**
	 * Holds the raw decoded string after onActivityResult. It is then overwritten with the trimmed
	 * view text by updateButtons and most click handlers. onCreate sets it to an empty string
	 * before any decode.
	 */
	private String resultText = null;

	/**
	 * Returns true when tofind occurs anywhere in str, ignoring case, because it uses find rather
	 * than a full match. tofind is compiled as a regular expression, so any metacharacters in it
	 * act as syntax. Example: matchesIgnoreCase("tel:", "Call TEL:+1") is true. A fresh Pattern is
	 * compiled on every call.
	 */
	public static boolean matchesIgnoreCase(String tofind,String str)
	{
		 Pattern pattern = Pattern.compile(
				 "(?i)" + tofind);

				 Matcher matcher = pattern.matcher(str);
				 if (matcher.find())
				 {
					 return true;       
				 }
				 return false;
	}

	/**
	 * Asks PackageManager for the package's info. NameNotFoundException is taken to mean the
	 * package is absent, and any success means it is present.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Lets the user choose an openable image through the system picker. The choice comes back to
	 * onActivityResult under request code 1, which must match the check there.
	 */
	private void openFilePicker() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent,1);
	}

    /**
     * Tries the market: scheme for this app's own store listing first. Only if no activity handles
     * it does it open the web listing in a browser.
     */
    public void openPlayStore() {
        final Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            final Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(webIntent);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled picks and a null Intent are ignored and leave the screen
		// unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Uri pickedImageUri = data.getData();
			if ( pickedImageUri != null ) {
				// Both views are hidden first; the branches below decide which ones reappear.
				resultView.setVisibility(View.INVISIBLE);
				formatView.setVisibility(View.INVISIBLE);
				try {
					// decodeImage declares FileNotFoundException for the Uri. Here it is rethrown
					// unchecked, so the picked result is not recovered.
					Bundle bundle = reader.decodeImage(pickedImageUri);
					int[] metaData = bundle.getIntArray("MetaData");
					resultText = bundle.getString("Result");
					String result = resultText;
					// On "FAIL" this returns before the sound and vibration, the format view
					// stays hidden and the last result's buttons go.
					if (result.equals("FAIL"))
					{
						for (View button : new View[] {copyButton, shareButton, marketButton, openButton, wifiButton, contactButton,
								dialButton, mapButton, smsButton, calendarButton, upsButton, dhlButton, emailButton})
							button.setVisibility(View.GONE);
						resultView.setText(result);
						resultView.setVisibility(View.VISIBLE);
						return;
					}
					else
					{
						if (result.equals("EXPIRED"))
						{
							expiredText.setVisibility(View.VISIBLE);
							renewButton.setVisibility(View.VISIBLE);
						}
						else
						{
							expiredText.setVisibility(View.GONE);
							renewButton.setVisibility(View.GONE);
						}
						
						// formatName must be set before updateButtons, because its Code 128 and
						// Code 39 rules read it.
						formatName = barcodeFormatName(metaData[0]);
						formatView.setText(formatName);
						resultView.setText(result);

						// updateButtons reads the text just written to resultView, so this call
						// must follow setText.
						updateButtons();
						resultView.setVisibility(View.VISIBLE);
						formatView.setVisibility(View.VISIBLE);
					}
					// A notification sound and an 80 ms vibration confirm a decoded result. Any
					// exception here is only logged, so a missing ringtone or vibrator does not
					// undo the shown result.
					try {
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
						r.play();
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(80);
					} catch (Exception e) {
						e.printStackTrace();
					}


				} catch (FileNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

    /**
     * Display name of the last decoded format, from barcodeFormatName. It is null until the first
     * successful decode.
     */
    String formatName = null;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_readfile);

        // The reader is a custom view declared in the layout and is looked up by id like the other
        // views.
        reader = findViewById(R.id.frf);
        Button button = findViewById(R.id.btnPickFile);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openFilePicker();
            }
        });

        ready = true;
        initialize();


		formatView = findViewById(R.id.tvFormat);
		resultView = findViewById(R.id.tvResult);
		expiredText = findViewById(R.id.tvExpired);
		renewButton = findViewById(R.id.btnRenew);
		openButton = findViewById(R.id.btnOpen);
		shareButton = findViewById(R.id.btnShare);
		copyButton = findViewById(R.id.btnCopy);
		mapButton = findViewById(R.id.btnMap);
		wifiButton = findViewById(R.id.btnWifi);
		contactButton = findViewById(R.id.btnContact);
		dialButton = findViewById(R.id.btnDial);
		calendarButton = findViewById(R.id.btnCalendar);
		smsButton = findViewById(R.id.btnSMS);
		upsButton =  findViewById(R.id.btnUPS);
		dhlButton = findViewById(R.id.btnDHL);
		emailButton = findViewById(R.id.btnEmail);
		marketButton = findViewById(R.id.btnMarket);

        // Starts resultText as empty so it is not null before the first decode.
        resultText = new String();

		// Same scheme-then-web fallback as openPlayStore, written inline for the renew button.
		renewButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
						final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						try {
							startActivity(marketIntent);
						} catch (ActivityNotFoundException e) {
							final Intent webIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
							startActivity(webIntent);
						}
					}
				});

		openButton.setOnClickListener(    
				new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
						// Takes the text from the view again and applies the same "www" rule as
						// updateButtons, so the Uri matches what made the button visible.
						resultText = resultView.getText().toString().trim();
						if (resultText.startsWith("www"))
						{
							resultText = resultText.replaceFirst("www", "http://www");
						}
						
						if (URLUtil.isNetworkUrl(resultText))
 				        {
								if (matchesIgnoreCase("HTTP://",resultText))
		  			                resultText = resultText.replaceFirst("HTTP://", "http://");
							Uri webpage = Uri.parse(resultText);
							Intent x =new Intent(Intent.ACTION_VIEW, webpage);
							startActivity(x);
 				        }
				        else
				        	if (matchesIgnoreCase("fb://",resultText))
				        	{ 

								if (!isPackageInstalled("com.facebook.katana"))
                                {

                                    String id = null;

                                    if (resultText.indexOf('=')<0)
                                    {
                                        id = resultText.replaceFirst("fb://", "").split("/")[1];
                                    }
                                    else
                                    {
                                        id = resultText.split("=")[1];
                                    }

                                    String url = "http://www.facebook.com/profile.php?id=" + id;
                                    Intent x = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(x);
                                }
                                else
				        		{

                                    Uri uri = null;

                                    if (resultText.indexOf('=')>=0)
                                    {
                                        String id = resultText.replaceFirst("fb://", "").split("=")[1];

                                        uri = Uri.parse("fb://page/" +id);

                                    }
                                    else
                                    {
                                        if (matchesIgnoreCase("fb://profile/",resultText))
                                            uri = Uri.parse(resultText.replaceFirst("profile","page"));
                                        else
                                            uri = Uri.parse(resultText);
                                    }


                				    Intent x = new Intent(Intent.ACTION_VIEW, uri);
					                startActivity(x);
				        		}
				        	}
				        	else
				        		if (matchesIgnoreCase( "twitter://",resultText))
				        		{ 
                                    if (isPackageInstalled("com.twitter.android"))
                                    {
                                        Uri uri = Uri.parse(resultText);
                                        Intent x = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(x);
                                    }
									else
                                    {
                                        String url = resultText.split("=")[1];

                                        Intent x = new Intent(Intent.ACTION_VIEW, Uri.parse( "https://twitter.com/" + url));
                                        startActivity(x);

                                    }

				        		}
				        		else
				        		{
                                    // Any other text, such as a product code or a plain word,
                                    // becomes a web search. Uri.encode escapes spaces and reserved
                                    // characters so the whole text stays a single query value.
                                    String website = "https://www.google.com/search?q=" + Uri.encode(resultText);
                                    Uri webpage = Uri.parse(website);
                                    Intent x =new Intent(Intent.ACTION_VIEW, webpage);

                                    startActivity(x);
				        		}

					}
		 });  
		 
		shareButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Shares the trimmed text through a chooser so the user picks the target
                        // app, with an empty subject.
                        resultText = resultView.getText().toString().trim();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, resultText);
                        startActivity(Intent.createChooser(sendIntent, "Share"));
					}
				});
		marketButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPlayStore();
					}
				});
		copyButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the trimmed text under the clip label "result" and confirms with
						// a long toast.
						resultText = resultView.getText().toString().trim();

						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("result", resultText);
						clipboard.setPrimaryClip(clip);
                        Toast.makeText(v.getContext(), R.string.textcopied, Toast.LENGTH_LONG).show();
					}
				});
		
		mapButton.setOnClickListener(  
				new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
				        
						resultText = resultView.getText().toString().trim(); 
							
							Uri webpage = Uri.parse(resultText);
							Intent x =new Intent(Intent.ACTION_VIEW, webpage);
							x.setPackage("com.google.android.apps.maps");
							if (x.resolveActivity(getPackageManager()) != null) 
					            startActivity(x); 	 
					}
		 });

		upsButton.setOnClickListener(  
				new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
						
						// updateButtons shows this button only for 18-character Code 128 texts
						// starting "1Z", so the text appended is the tracking number as read.
						resultText = resultView.getText().toString().trim();
						
							Intent x =new Intent(Intent.ACTION_VIEW, Uri.parse("http://wwwapps.ups.com/WebTracking/track?track=yes&trackNums=" + resultText));
		                    startActivity(x);
					   	
					}
		 });  
		
		dhlButton.setOnClickListener(  
				new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
						
						// Shown only for 10-character Code 39 results, whose text is appended as
						// the waybill parameter.
						resultText = resultView.getText().toString().trim();
						
							Intent x =new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dhl.com/en/express/tracking.html?AWB=" + resultText));
		                    startActivity(x);
					}
		 });  
		
		// A View keeps a single click listener, so this registration replaces the earlier map
		// listener. The Intent is pinned to the maps package, and if resolveActivity finds no
		// match the click does nothing. Example: "geo:0,0?q=place" is passed as the Uri unchanged.
		mapButton.setOnClickListener(  
				new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
						resultText = resultView.getText().toString().trim(); 
						Uri webpage = Uri.parse(resultText);
						Intent x =new Intent(Intent.ACTION_VIEW, webpage);
						x.setPackage("com.google.android.apps.maps");
						if (x.resolveActivity(getPackageManager()) != null) 
							           startActivity(x);
					}
		 }); 
		 
		 emailButton.setOnClickListener(  
				 new View.OnClickListener() { 
					 @Override
					 public void onClick(View v) {
						 
						 // Recipients, subject and body are filled from one of three shapes:
						 // MATMSG, SMTP or mailto. Subject and body stay empty strings unless one
						 // of these shapes sets them.
						 String[] toEmails = null;
						 String subject="";
						 String body="";
							
						 String x ="";
						 resultText = resultView.getText().toString().trim(); 
					     if (resultText.startsWith("MATMSG:TO:"))
					     {
					    	 x = resultText;
					    	 // Fields split on ";", so a ";" inside the subject or body cuts it
					    	 // short. Example: "MATMSG:TO:x;SUB:Hi;BODY:Yo;;" gives recipient x,
					    	 // subject "Hi" and body "Yo", and the empty trailing pieces match
					    	 // nothing.
					    	 String[] q = 	x.split(";");
					    	 for(int i = 0; i< q.length; i++)
					    	 {
							    	 if (q[i].startsWith("MATMSG:TO:"))
							    	 {
							    		 String toEmail = q[i];
							    		 toEmail = toEmail.replaceAll("MATMSG:TO:", "");
							    		 toEmail = toEmail.trim();
							    		 
							    		 // The text was already split on ";", so only commas can
							    		 // separate more than one recipient here.
							    		 toEmails = toEmail.split(";|,");
							    		 
							    	 }
							    	 else
							    		 if (q[i].startsWith("SUB:"))
							    		 {
							    			 subject = q[i];
							    			 subject = subject.replaceAll("SUB:", "");
							    			 subject = subject.trim();
							    			 
							    		 }
							    		 else
							    			 if (q[i].startsWith("BODY:"))
							    			 {
							    				 body = q[i];
									    		 body = body.replaceAll("BODY:", "");
									    		 body = body.trim();
								    			 
							    			 }
							    	 
					    	 }
					     }
					     else
					     {
					    	 if (resultText.startsWith("SMTP:"))
					    	 {
					    		// The shape is SMTP:to:subject:body. After the prefix is removed,
					    		// the rest splits on ":", so index 0 holds the recipients, 1 the
					    		// subject and 2 the body, and further colon pieces are ignored.
					    		// Example: "SMTP:x:Hi:Yo" gives x, "Hi" and "Yo".
					    		x = resultText.replaceAll("SMTP:", "");
					    		
					    		 String[] q = 	x.split(":");
					    		 body="";
						    	 for(int i = 0; i< q.length; i++)
						    	 {
								    	 if (i == 0)
								    	 {
								    		 toEmails = q[i].trim().split(";|,");
								    	 }
								    	 else
								    	 {
								    		 if(i == 1)
								    		 {
								    			 subject = q[i].trim();
								    		 }
								    		 else
								    		 {
								    			 if(i == 2){
								    				 body = q[i].trim();
								    			 }
								    		 }
								    	 }
						    	 }
					    	 }
					    	 else if (resultText.regionMatches(true, 0, "mailto:", 0, 7))
					    	 {
					    		 // "mailto:a@example.com?subject=Hi" is sent to a@example.com.
					    		 toEmails = resultText.substring(7).split("\\?")[0].split(";|,");
					    	 }
					     }
					    	 
                             Intent email = new Intent(Intent.ACTION_SEND);
                             // need this to prompt email clients only
                             email.setType("message/rfc822");
                             // EXTRA_EMAIL expects a String array, which is why recipients are
                             // kept as an array even when there is one.
                             email.putExtra(Intent.EXTRA_EMAIL , toEmails);
                          
                             email.putExtra(Intent.EXTRA_SUBJECT, subject);
                             email.putExtra(Intent.EXTRA_TEXT, body);

                             // If no activity can take the chooser, a short toast reports it
                             // instead of letting the exception escape.
                             try {
                                 startActivity(Intent.createChooser(email, "Send mail"));
                             } catch (ActivityNotFoundException ex) {
                                 Toast.makeText(ReadFileActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                             }
					     }
					 
		 });
		 
		 smsButton.setOnClickListener(  
				 new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
						resultText = resultView.getText().toString().trim(); 
						
						// Expects "SMSTO:number:message". Example: "SMSTO:+123:hello" sends
						// "hello" to "+123"; without a message the body is empty. Text after
						// another colon in the message is dropped.
						String[] parts =resultText.split(":");
						// The number goes into an smsto: Uri for ACTION_SENDTO, and the message
						// goes into the sms_body extra that messaging apps read.
						Uri smsUri = Uri.parse("smsto:"+parts[1]);
			            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
			            smsIntent.putExtra("sms_body", parts.length > 2 ? parts[2] : "");
			            startActivity(smsIntent);
					}
		 }); 

		 wifiButton.setOnClickListener(
				 new View.OnClickListener() {
					 @Override
					 public void onClick(View v)
					 {
                         // Only opens the system Wi-Fi settings screen. The WIFI: text is not
                         // read, so the network is chosen there by hand.
                         startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

					 }
		 });
		 
		 contactButton.setOnClickListener(  
				 new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
					
						 // Parses vCard lines into a name, organization, title and up to three
						 // phones and three emails. It then opens the contacts insert screen
						 // filled with them. Three slots each match the primary, secondary and
						 // tertiary insert extras.
						 String[] phones = new String[]{"", "", ""};
						 
						 int[] phone_Types = new int[]{0, 0, 0};
						 String[] emails = new String[]{"", "", ""};
						 
						 String[] emails_Types = new String[]{"", "", ""};
						 String name = "";//	Contains the name of the vCard's owner.
						 String Organization = "";
						 String JobTitle ="";
						 
						resultText = resultView.getText().toString().trim(); 
				        	// Lines match by prefix, so property names must be uppercase and start
				        	// the line.
				        	String[] lines =resultText.split("\n");
				        	
				        	 String[] fields = null;
				        	 
                             int phones_i = 0; 
 				        	  
 				        	 int emails_i = 0;
 				        	 
				        	for(int i = 0; i< lines.length; i++)
				        	{
				        		if(lines[i].startsWith("N:"))
				        		{
				        			// The N: fields are joined with spaces and trimmed. Example:
				        			// "N:Last;First;;;" becomes "Last First".
				        			name= lines[i].substring(2);
				        			name= name.replaceAll(";", " ");
				        			name= name.trim();                	   						
				        		}
				        		else
				        		{
				        			if(lines[i].startsWith("ORG:"))
					        		{
				        				Organization= lines[i].substring(4);
						        							                	   						
						        	}
				        			else
 			                            if(lines[i].startsWith("TITLE:"))
				        		        {
					        				JobTitle= lines[i].substring(6);
							        							                	   						
							            }
				        			else
				        				if(phones_i < 3 && (lines[i].startsWith("TEL;") || lines[i].startsWith("TEL:")))
				        				{
				        					// Splitting on ";", ":" or "," puts the first
				        					// parameter at fields[1]. Example:
				        					// "TEL;TYPE=CELL:+123" gives "CELL", mapped to the
				        					// mobile type, and the colon split gives "+123". For
				        					// "TEL:+123", fields[1] is the number itself, no case
				        					// matches, and the type stays 0.
				        					fields = lines[i].split(";|:|,");
	   					                    String[] parts = lines[i].split(":");
	   					                    
	   					                    String word = fields[1].replaceAll("TYPE=", "");
	                                        switch (word)  
	                                        {
	                                            case "FAX":
                                                    phone_Types[phones_i] = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
	                                                break;
	                                                    
	                                            case "CELL":
	                                                phone_Types[phones_i] = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
	                                                break;
	                                                    
	                                            case "HOME":
	                                                phone_Types[phones_i] = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
	                                                break;
	                                                    
	                                            case "WORK":
	                                                phone_Types[phones_i] = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
	                                                break;
	                                        }
	                                        
			                         	    // A slot counts only when a value follows the colon.
			                         	    // Otherwise the type already written stays in the
			                         	    // unfilled slot, and the next TEL line overwrites it.
			                         	    if (parts.length>1){
			                         	       phones[phones_i] = parts[1];
											   phones_i++;
											}
				        				}
				        				else
				        					if(emails_i < 3 && (lines[i].startsWith("EMAIL;") || lines[i].startsWith("EMAIL:")))
							        		{	
				        						// The type comes from the part before the colon.
				        						// Example: "EMAIL;TYPE=WORK:x" gives "WORK" and
				        						// "EMAIL;WORK:x" also gives "WORK", while "EMAIL:x"
				        						// leaves the type empty.
				        						fields = lines[i].split(":")[0].split(";");
				                                String[] parts = lines[i].split(":");

				                             	if (parts.length>1){
				                                 	emails_Types[emails_i] = fields.length > 1 ? fields[1].replaceAll("TYPE=", "") : "";
											        emails[emails_i] = parts[1];
												    emails_i++;
												}
							        		}
 				        							                	   						
		        				}
				        		
                            }
				        	
				        	// Only non-empty name, company and title are added. The contacts app
				        	// then shows its insert form for the user to confirm.
				        	Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
				        	
				        	if (!name.equals(""))
                                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);

							if (!Organization.equals(""))
                                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, Organization);

							if (!JobTitle.equals(""))
                                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, JobTitle);

				        	// Slot order maps to the primary, secondary and tertiary phone extras,
				        	// and phones_i never exceeds 3.
				        	for (int q = 0; q < phones_i; q++)
							{
                                switch (q)
								{
                                    case 0:
                                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phones[0]);
                                        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, phone_Types[0]);
                                        break;
                                    case 1:
                                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phones[1]);
                                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, phone_Types[1]);
                                        break;
                                    case 2:
                                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, phones[2]);
                                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, phone_Types[2]);
                                        break;
                                }
							}

                            for (int q = 0 ;q < emails_i; q++)
                            {
                                switch (q)
                                {

                                    case 0:
                                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emails[q]);
                                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, emails_Types[q]);
                                        break;
                                    case 1:
                                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, emails[q]);
                                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, emails_Types[q]);
                                        break;
                                    case 2:

                                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, emails[q]);
                                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, emails_Types[q]);
                                        break;
                                }
                            }

				            startActivity(intent);

					}
		 }); 
		 
		 dialButton.setOnClickListener(
				 new View.OnClickListener() {
		         
					@Override
					public void onClick(View v) {
						// Extracts the number from a wtai or tel text and opens the dialer with
						// it, without placing the call.
						String[] parts = null;
						 
						resultText = resultView.getText().toString().trim(); 
						if (matchesIgnoreCase("wtai://",resultText))
				  	            parts =resultText.split("(?i)wtai://(wp/mc;)?");
				            else  if (matchesIgnoreCase("TEL:",resultText) || matchesIgnoreCase("tel:",resultText))
        							  {
		            			          // "tel:" in any case is normalised so one split handles
		            			          // them all. Example: "tel:+123" splits into "" and
		            			          // "+123", and the dialer gets "tel:+123".
		            			          resultText = resultText.replaceFirst("(?i)tel:", "TEL:");
		            	                  parts =resultText.split("TEL:");
        							  }	      	
						
						// parts[1] is the piece after the first prefix, so any text before the
						// prefix is dropped.
						Intent intent =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+parts[1]));
			            startActivity(intent);
					}
					 
		 });

		  
		 calendarButton.setOnClickListener(
				 new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					
                    // Reads the SUMMARY, LOCATION, DTSTART and DTEND lines of an event and opens
                    // the calendar editor filled with them. Fields that are missing stay as empty
                    // strings.
                    String Summary = "";//	Contains the event summary.
					String Location = "";//	Event location.
					String DtStart = "";//	Contains the date and time the event starts.
					String DtEnd = "";//	Contains the date and time the event ends.

					 String[] parts = null;

				resultText = resultView.getText().toString().trim();
				String[] lines =resultText.split("\n");
		        
		        for(int i = 0; i< lines.length; i++)
	        	{
	        		if(lines[i].startsWith("SUMMARY"))
	        		{
				        // Each value is the second ":" piece, so "SUMMARY:Meet: room" keeps only
				        // "Meet". A parameterised line such as "DTSTART;TZID=...:" still matches,
				        // because only its start is tested.
				        parts = lines[i].split(":");
				        Summary = parts[1].trim();
	        		}
	        		else
	        			if(lines[i].startsWith("LOCATION"))
	        			{
	        				parts = lines[i].split(":");
					        Location = parts[1].trim();
	        			}
	                    else
	                    	if(lines[i].startsWith("DTSTART"))
			        		{
					            parts = lines[i].split(":");
					            DtStart = parts[1].trim();
			        			
			        		}
	                        else
	                        	if(lines[i].startsWith("DTEND"))
				        		{
						            parts = lines[i].split(":");
						            DtEnd = parts[1].trim();
				        			
				        		}
	                        
		        }
		      
		      
							// Times with the trailing Z of the UTC form yyyyMMdd'T'HHmmss'Z' are read
							// as UTC. Local times and all-day dates (8 digits) are read in the
							// device's zone. Start and end share one form; a missing one stays null.
							SimpleDateFormat formatter = new SimpleDateFormat(DtStart.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");
							// GMT is the same as UTC here. parse stops after the last pattern
							// letter, so the trailing Z is left unread rather than rejected.
							if (DtStart.endsWith("Z")) formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
							Date startDate = null;
							try {
								startDate = formatter.parse(DtStart);
							} catch (ParseException e) {
								e.printStackTrace();
							}
		        
							Date endDate = null;
							try {
								// A missing end leaves DtEnd as "". Parsing it throws
								// ParseException, which is logged and leaves endDate null.
								endDate = formatter.parse(DtEnd);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// ACTION_EDIT with the event item type opens the new-event editor.
							// Begin and end are epoch milliseconds and are left out when parsing
							// failed, so the editor picks its own times.
							Intent intent = new Intent(Intent.ACTION_EDIT);
							intent.setType("vnd.android.cursor.item/event");
							if (startDate != null) intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
							if (endDate != null) intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
							intent.putExtra(CalendarContract.Events.TITLE, Summary);
							intent.putExtra(CalendarContract.Events.EVENT_LOCATION, Location);
							startActivity(intent);
					       	
							
					}
		 });  
		 
    }

	// maps the format code reported by the decoder to a display name
	private String barcodeFormatName(int format) {
        // Codes not listed fall to the default name. updateButtons compares the result with "Code
        // 128" and "Code 39", so those two strings must stay identical to the checks there.
        String result;
        switch (format) {
            case 2:
                result = "QR Code";
                break;
            case 3:
                result = "EAN 13";
                break;
            case 5:
                result = "Code 39";
                break;
            case 6:
                result = "Code 128";
                break;
            case 7:
                result = "Code 93";
                break;
            case 8:
                result = "Data Matrix";
                break;
            case 9:
                result = "Interleaved 2 of 5";
                break;
            case 10:
                result = "Industrial 2 of 5";
                break;
            case 11:
                result = "EAN 8 Code";
                break;
            case 12:
                result = "Code 11";
                break;
            case 13:
                result = "Plessey Cod";
                break;
            case 14:
                result = "Codabar Code";
                break;
            case 15:
                result = "MSI Code";
                break;
            case 16:
                result = "Maxi Code";
                break;
            case 18:
                result = "UPC-E";
                break;
            case 21:
                result = "EAN 128";
                break;
            case 96:
                result = "PDF417";
                break;
            case 128:
                result = "Chinese Sensible Code";
                break;
            case 256:
                result = "Aztec";
                break;
            case 2048:
                result = "Micro PDF417";
                break;
            default:
                result = "Uknown";
                break;
        }
        return result;
    }   

  private void initialize() {
  }
}
