package com.nordafen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.nordafen.R;
import com.nordafen.activities.webview.VideoWebViewActivity;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.U;

/**
 * Main menu of custom buttons. Each slot's data sits at the same index across the static arrays
 * below, and every dialog here works on the slot in iSelectedIndex.
 */
public class MainActivity extends WBActivity {



	/**
	 * Parallel arrays of 16 slots. In mode 1 only the first 5 slots are used, so iMax is 5 there
	 * and 16 otherwise.
	 */
	static public String[] sLBNapp_typeOrignial = new String[16];
    static public String[] sLBNapp_caption = new String[16];
    static public String[] sLBNapp_image = new String[16];
    static public String[] sLBNapp_url = new String[16];
    static public String[] sLBNapp_desc = new String[16];
    static public String[] sLBNapp_lang = new String[16];
    static public String[] sLBNapp_source = new String[16];
    /**
     * Request code for both ButtonActivity launches from the action dialogs.
     */
    static public int MAINACTIVITY_REQUEST_CODE = 999;

    private Context ctx;

    private String sSelectedCaption;
    private String sSelectedImage;
  private String sSelectedUrl;
    private String sSelectedMode;
    private String sSelectedDesc;
    
    /**
     * 1 limits the menu to 5 slots, turns the last dialog option into "finish/save" and saves
     * through preferences. Otherwise 16 slots, a "cancel" option and saving through
     * ButtonActivity.
     */
    private int iMainActivityMode;
    private int iSelectedIndex;
    
    // Zoom specific
    private String sZoomInviteLink;
    private String sZoomNotifyEmail;


    

    /**
     * Actions for an empty slot. The option order is create, remove, insert in front, insert
     * behind, then cancel or finish. The last slot drops "insert behind", and library edit offers
     * only create and cancel.
     */
    private void buttonNewActionsDialog() {
        final int iMax;
        if (iMainActivityMode==1) {
            iMax = 5;
        } else {
            iMax = 16;
        }

        String sOptions[];
        if (!SagedPerf.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY","").isEmpty()) { //- the 'edit' LBNapp
            sOptions = new String[] {ctx.getString(R.string.create_button), ctx.getString(R.string.cancel)};
        } else if (iSelectedIndex >= iMax-1) {
            sOptions = new String[] {ctx.getString(R.string.create_button), ctx.getString(R.string.remove_button),
                    ctx.getString(R.string.insert_button_in_front), (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        } else {
            sOptions = new String[] {ctx.getString(R.string.create_button), ctx.getString(R.string.remove_button),
                    ctx.getString(R.string.insert_button_in_front), ctx.getString(R.string.insert_button_behind),
                    (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        }

        final int iLastIndex = sOptions.length-1;
        AlertDialog adialog = new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme)
            .setIcon(R.drawable.nordafen)
            .setTitle(ctx.getText(R.string.actions_on_button))
            .setSingleChoiceItems(sOptions, -1, new DialogInterface.OnClickListener() {
		          @Override
                  public void onClick(DialogInterface dialog, int whatButton) {
                      // This must be tested first, since in the shorter lists a plain index such
                      // as 1 or 3 is the cancel/finish entry and would otherwise run remove or
                      // insert.
                      if (whatButton == iLastIndex) {
                          if (iMainActivityMode==1) {
                              SagedPerf.PutInt(ctx,"PREF_CONSTRUCT_MODE",0);

                              dialog.dismiss();
                              finish();
                              return;
                          }

		                  dialog.dismiss();
		                  return;
                      } else if (whatButton==1) {
                          removeOrBlankButton(MainActivity.this, ctx, iSelectedIndex, true);
                      } else {
                          // idAction 0 creates a button. idInsert is 0 to replace the slot, 1 to
                          // insert in front of it and 2 to insert behind it.
                          Intent intent = new Intent();
                          int idAction = 0;
                          int idInsert = 0;
                          if (whatButton==3) {
                              idInsert = 2;
                          } else if (whatButton==2) {
                              idInsert = 1;
                          }

                          if (iMainActivityMode==1) intent.putExtra("EXTRA_BUTTON_BUILDER_MODE",1);

                          intent.setClass(ctx, ButtonActivity.class);
                          intent.putExtra("EXTRA_BUTTON_ACTION", idAction);
                          intent.putExtra("EXTRA_BUTTON_INSERT", idInsert);
                          intent.putExtra("EXTRA_BUTTON_INDEX", iSelectedIndex);
                          intent.putExtra("EXTRA_BUTTON_LBNAPP_TYPE", "");
                          intent.putExtra("EXTRA_BUTTON_CONTACTEMAIL", U.getContactEmail(ctx));
                          intent.putExtra("EXTRA_BUTTON_CEPASSWORD", SagedPerf.Get(ctx).getString("CONFIG_CEPASSWORD",""));
                          startActivityForResult(intent, MAINACTIVITY_REQUEST_CODE);
                      }
                      dialog.dismiss();

                  }
            })
            .create();

        adialog.show();
    }

    //context menu for custom buttons
    //when comes from button selected for edit in LBN then can test the button
    private void buttonActionsDialog() {
        final int iMax;
        if (iMainActivityMode==1) {
            iMax = 5;
        } else {
            iMax = 16;
        }

        String sOptions[];
        if (!SagedPerf.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY","").isEmpty()) { //- the 'edit' LBNapp
            // In library edit, slots at or past the stored button count can be edited. Lower slots
            // can only be tested.
            if (iSelectedIndex >= SagedPerf.Get(ctx).getInt("PREF_CONSTRUCT_LIBRARY_BCOUNT",0)) {
                sOptions = new String[]{ctx.getString(R.string.test_button), ctx.getString(R.string.edit_button), ctx.getString(R.string.cancel)};
            } else {
                sOptions = new String[] {ctx.getString(R.string.test_button), ctx.getString(R.string.cancel)};
            }
        } else if (iSelectedIndex >= iMax-1) {
		    //inserting after last is same as edit button
            sOptions = new String[] {ctx.getString(R.string.test_button), ctx.getString(R.string.edit_button),
                                  ctx.getString(R.string.delete_button), ctx.getString(R.string.remove_button),
                                  ctx.getString(R.string.insert_button_in_front), (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        } else {
            sOptions = new String[] {ctx.getString(R.string.test_button), ctx.getString(R.string.edit_button),
                                  ctx.getString(R.string.delete_button), ctx.getString(R.string.remove_button),
                                  ctx.getString(R.string.insert_button_in_front), ctx.getString(R.string.insert_button_behind),
                                  (iMainActivityMode==1? ctx.getString(R.string.finish_save) : ctx.getString(R.string.cancel))};
        }

        final int iLastIndex = sOptions.length-1;
        AlertDialog adialog = new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme)
	            .setIcon(R.drawable.nordafen)
	            .setTitle(ctx.getText(R.string.actions_on_button))
	            .setSingleChoiceItems(sOptions, -1, new DialogInterface.OnClickListener() {
	                  @Override
	                  public void onClick(DialogInterface dialog, int whatButton) {
                          // With the short library lists ({test, edit, cancel} or {test, cancel}),
                          // indexes 2 and 1 are cancel, so this check keeps them from reaching
                          // delete or edit.
                          if (whatButton == iLastIndex) {
                              if (iMainActivityMode==1) {
                                  SagedPerf.PutInt(ctx,"PREF_CONSTRUCT_MODE",0);

                                  dialog.dismiss();
                                  finish();
                                  return;
                              }

                              dialog.dismiss();
                              return;
                          }

		                  Intent intent = new Intent();

		                  switch (whatButton) {
						  case 0: //test
							   handleAppType(false,0L);
							   break;

						  case 2: //delete
							   removeOrBlankButton(MainActivity.this, ctx, iSelectedIndex, false);
							   break;

						  case 3: //remove
							  removeOrBlankButton(MainActivity.this, ctx, iSelectedIndex, true);
							  break;

						  // Covers 1 (edit, idAction 1 with the slot replaced) and 4/5 (a new
						  // button in front of or behind the slot).
						  default:
		                      int idAction = 1;
		                      int idInsert = 0;
		                      if (whatButton==5) {
                                  idAction = 0;
                                  idInsert = 2;
                              } else if (whatButton==4) {
                                  idAction = 0;
		                          idInsert = 1;
		                      }

                              if (iMainActivityMode==1) intent.putExtra("EXTRA_BUTTON_BUILDER_MODE",1);

                              intent.setClass(ctx, ButtonActivity.class);
		                      intent.putExtra("EXTRA_BUTTON_ACTION", idAction);
                              intent.putExtra("EXTRA_BUTTON_INSERT", idInsert);
		                      intent.putExtra("EXTRA_BUTTON_INDEX", iSelectedIndex);
		                      intent.putExtra("EXTRA_BUTTON_LBNAPP_TYPE", sLBNapp_typeOrignial[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_CAPTION", sSelectedCaption);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_MODE", sSelectedMode);
		                      intent.putExtra("EXTRA_BUTTON_LBNAPP_IMAGE", sSelectedImage);
		                      intent.putExtra("EXTRA_BUTTON_LBNAPP_URL", sSelectedUrl);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_DESC", sLBNapp_desc[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_LANG", sLBNapp_lang[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_LBNAPP_SOURCE", sLBNapp_source[iSelectedIndex]);
                              intent.putExtra("EXTRA_BUTTON_CONTACTEMAIL", U.getContactEmail(ctx));
		                      intent.putExtra("EXTRA_BUTTON_CEPASSWORD", SagedPerf.Get(ctx).getString("CONFIG_CEPASSWORD",""));
		                      startActivityForResult(intent, MAINACTIVITY_REQUEST_CODE);
		                  }
		                  dialog.dismiss();

	                  }
	            })
	            .create();

        adialog.show();
    }

    /**
     * Delete only retypes the slot as "Construct Button" and keeps its other fields. Remove moves
     * later slots one left and retypes only the last slot. Desc, lang and source never move.
     */
    private void removeOrBlankButton(Activity actThis, Context ctx, int iButtonIndex, boolean bRemove) {
        int iMax;
        if (iMainActivityMode==1) {
            iMax = 5;
        } else {
            iMax = 16;
        }

        if (!bRemove) {
            //DO Delete, not remove
            sLBNapp_typeOrignial[iButtonIndex] = "Construct Button";
        } else {
            // shift left and make last button the 'construct'
            for (int ii=iButtonIndex; ii < iMax-1; ii++) {
                // Example with iMax 5 and index 1: slots 2..4 move to 1..3, and slot 4 gets type
                // "Construct Button".
                sLBNapp_typeOrignial[ii] = sLBNapp_typeOrignial[ii+1];
                sLBNapp_caption[ii] = sLBNapp_caption[ii+1];

                // This tests the type just moved in. For a type starting with '!', image and url
                // are blanked rather than copied.
                if (sLBNapp_typeOrignial[ii].startsWith("!")) {
                    sLBNapp_image[ii] = "";
                    sLBNapp_url[ii] = "";
                } else {
                    sLBNapp_image[ii] = sLBNapp_image[ii + 1];
                    sLBNapp_url[ii] = sLBNapp_url[ii + 1];
                }
            }
            sLBNapp_typeOrignial[iMax-1] = "Construct Button";
        }

        // Mode 0 saves through ButtonActivity. Mode 1 writes four preference strings and rebuilds
        // the menu itself.
        if (iMainActivityMode==0) {
            ButtonActivity.saveButtonConstruct(actThis, ctx, this, false);
        } else {
            //write the button strings back to preferences and reload the menu
            SagedPerf.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_typeOrignial, false));
            SagedPerf.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_caption, false));
            SagedPerf.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_image, true));
            SagedPerf.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", U.getAllMyCBStrings(sLBNapp_typeOrignial, sLBNapp_url, true));
            loadMainMenu(false);
        }
    }

    private void startJitsiUrlAndJitsiMeet() {
        Intent intent = new Intent(ctx, WebRTCActivity.class);
        intent.putExtra("EXTRA_WEBRTCCHKECK_ACTIVITY_URL",sSelectedUrl);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_CAPTION",sSelectedCaption);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_MODE",1);
        intent.putExtra("EXTRA_WEBRTC_ACTIVITY_INJECT", sSelectedDesc);
        // The view mode from the button's mode is always combined with these fixed flags.
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode) | 2 | 8 | 0x80 | 0x200);
        startActivity(intent);
    }

    private void gotoZoom(String sLinkEmail) {
        String sHttp = "";
        String sTemp = sLinkEmail;
        // link may carry a notify e-mail after the last ':' (scheme://host/j/room?pwd=...:email)
        int nn = sLinkEmail.indexOf("://");
        // With no scheme, the whole string is split and nothing is put back in front.
        if (nn!=-1) {
            sHttp = sLinkEmail.substring(0,nn+3);
            sTemp = sLinkEmail.substring(nn+3);
        }
        String[] arUrl;
        arUrl = sTemp.split(":",2);

        sZoomNotifyEmail = arUrl.length>1? arUrl[1] : "";
        sZoomInviteLink = sHttp + arUrl[0];
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(G.WEBVIEWCLIENT_SCHEMA_ZOOM+"://"));
        // An '@' marks the "<meeting>@<passcode>" form, which only the web client handles. If the
        // permission check fails, nothing is opened.
        if ((intent.resolveActivity(getPackageManager()) != null) && (sZoomInviteLink.indexOf("@")==-1)) {
            //ZOOM app is installed and link has no passcode part
            startZOOMUS(sZoomInviteLink);
        }else if (checkZoomPermission()) {
		    //ZOOM app not installed or link has a passcode part
            useVideoWebviewForZoom(sZoomInviteLink, sZoomNotifyEmail);
        }
    }


    private void startZOOMUS(String sZoomInviteLink) {
        // joins via zoomus://join?action=join&confno=<room>&pwd=<password>
        int jj = sZoomInviteLink.indexOf("j/");
		int kk = sZoomInviteLink.indexOf("?pwd=");
        // A link missing "j/" or "?pwd=" does nothing and gives no message.
        if ((jj==-1) || (kk==-1)) return;
        // Example: ".../j/123?pwd=ab" gives room "123" and password "ab".
        String sRoom = sZoomInviteLink.substring(jj+2,kk);
        String sPwd = sZoomInviteLink.substring(kk+5);
		Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("zoomus://join?action=join&confno="+sRoom+"&pwd="+sPwd));
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Set before the launch, so it stays set even if startActivity throws and the
                // error is swallowed.
                SagedPerf.PutInt(ctx, "PREF_APP_AUTOMATION_STATE",1);
                startActivity(intent);
            } catch (Exception ee){}
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    private void useVideoWebviewForZoom(String sZoomInviteLink, String sEmail) {
        // converts an invite link into the Zoom web client URL (<domain>/wc/<room>/join[?pwd=...])
        String sWebUrl = "";
        // ".zoom." marks a full invite URL. Anything else is read as "<meeting>@<passcode>".
        int ii = sZoomInviteLink.indexOf(".zoom.");
        if (ii!=-1) {
            ii = sZoomInviteLink.indexOf("/j");
            int jj = sZoomInviteLink.indexOf("?pwd=");
            if (ii!=-1) {
                String sDomain = sZoomInviteLink.substring(0, ii);
                String sRoomId;
                if (jj==-1) {
                    sRoomId = sZoomInviteLink.substring(ii+3);
                    sWebUrl = String.format("%s/wc/%s/join", sDomain, sRoomId);
                } else {
                    sRoomId = sZoomInviteLink.substring(ii+3,jj);
                    String sPwd = sZoomInviteLink.substring(jj+5);
                    sWebUrl = String.format("%s/wc/%s/join?pwd=%s", sDomain, sRoomId, sPwd);
                }
            }
        }else{
			// meeting info as <meeting>@<passcode>
			String sZoomPasscode = "";
			String[] arMeetInfo;
			// Example: "123@xyz" stores passcode "xyz" and opens G.ZOOM_WEB_URL + "123/join".
			// Without '@', an empty passcode overwrites any stored one.
			arMeetInfo = sZoomInviteLink.split("@",2);

            if (arMeetInfo.length>1) sZoomPasscode = arMeetInfo[1];
            SagedPerf.PutString(ctx, "ZOOM_PASSCODE", sZoomPasscode);
            sWebUrl = G.ZOOM_WEB_URL+arMeetInfo[0]+"/join";
		}

        // This default is written into the field, so later launches from this instance keep it.
        if (sSelectedDesc.isEmpty()) {
            sSelectedDesc = "HTTPS@inject/zoomurl4.php?username=%user&passcode=%zoompasscode";
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sSelectedMode) | 2 | 8 | 0x80 | 0x200);
        intent.putExtra("EXTRA_WEBVIEW_CAPTION", sSelectedCaption);
        intent.setClass(ctx, VideoWebViewActivity.class); 
        intent.putExtra("EXTRA_WEBVIEW_URL", sWebUrl);
        intent.putExtra("EXTRA_WEBVIEW_ZOOM_JITSI_EMAIL", sEmail);
        intent.putExtra("EXTRA_WEBVIEW_INJECT", sSelectedDesc);
        intent.putExtra("EXTRA_WEBVIEW_TYPE", 2);
        startWBActivityForResult(intent, 0L);
    }


    private void showContactsList() {
        // The contacts menu opens only when the permission check returns true.
        if (checkContactsPermission())  showContactsMenu();
    }




}
