/*
 * Main screen. onCreate initialises AppSession, installs a MainNavigator's root frame as content,
 * then either registers the device in the background or checks for updates. Over that root frame
 * it manages one tip overlay, found by the tag tag.message.view, which showTip builds,
 * updateMessage edits and hideTip removes. onActivityResult routes QQ and Weibo login results to
 * the session's SocialManager and drives the avatar flow: a picked or photographed image goes
 * through startCrop, and the cropped bitmap reaches the page on top of the stack. The back key
 * pops pages or asks to confirm leaving, and new intents go to the WeChat API with this activity
 * as handler.
 */
package com.lorvolin.yjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.core.ActionListener;
import com.lorvolin.yjy.core.EventData;
import com.lorvolin.yjy.ui.TipOverlay;
import com.lorvolin.yjy.ui.LayoutMetrics;
import com.lorvolin.yjy.nc.zxyy.R;
import com.lorvolin.yjy.tool.AppUtils;
import com.lorvolin.yjy.tool.TaskExecutor;
import com.lorvolin.yjy.navigation.MainNavigator;
import com.lorvolin.yjy.ui.guide.GuideView;
import com.lorvolin.yjy.account.ui.PersonalInfoPage;
import com.lorvolin.yjy.account.ui.RegisterPage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;

import java.io.File;

public class AppPhoneActivity extends AppActivity implements ActionListener, LayoutMetrics, TipOverlay, IWXAPIEventHandler
{

    /**
     * Created in onCreate; every overlay and back-key method reads its frames, so they can run
     * only after onCreate.
     */
    protected MainNavigator pageLayout;
    
    @Override
    public void onEvent(EventData event)
    {
    }

    private void showExitConfirm(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("先走了", new ExitConfirmListener(this));
        builder.setNegativeButton("再看看", new DismissClickListener(this));
        builder.create().show();

    }
    
    @Override
    public void hideTipAfter(long delay) {
		// Schedules HideTipTask on the inherited handler to run after delay milliseconds.
		this.handler.postDelayed(new HideTipTask(this), delay);
    }

    @Override
    public void showTip(String infoText, boolean isProgressing)
    {
    	// At most one overlay exists: when one is already attached only its text and progress
    	// state change, so the size chosen when it was built stays.
    	View childView = pageLayout.getRootFrame().findViewWithTag("tag.message.view");
        
    	if(childView != null) {
    		updateMessage( infoText, isProgressing);
    	} else {
    		final FrameLayout container = new FrameLayout(this);

            // The container covers the root frame and has ConsumeTouchListener as its touch
            // listener; its size is copied from the root frame's current width and height, which
            // are 0 before the frame has been laid out.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pageLayout.getRootFrame().getWidth(), pageLayout.getRootFrame().getHeight());
            layoutParams.gravity = Gravity.TOP;
            container.setLayoutParams(layoutParams);
            container.setTag("tag.message.view");
            pageLayout.getRootFrame().addView(container);

            container.setOnTouchListener(new ConsumeTouchListener(this));

    		// All sizes are dp converted by density: at density 2 the padding is 10 px, the box
    		// 400 by 80 px and the spinner 50 px square.
    		final int padding = dpToPx(5);
    		final int defaultWidth = dpToPx(200);
    		final int defaultHeight = dpToPx(40);
    		final int processImageWidth = dpToPx(25);

            int viewWidth = defaultWidth;

            // room for the progress indicator next to the text
            if(isProgressing){
                // The box is widened only for the spinner: at density 2 a progressing tip is 400 +
                // 50 + 10 = 460 px wide.
                viewWidth += processImageWidth + padding;
            }

            final FrameLayout messageContainer = new FrameLayout(this);
            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(viewWidth, defaultHeight);
            clp.gravity = Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL;
            messageContainer.setLayoutParams(clp);
            messageContainer.setBackgroundResource(R.layout.corner_bg_black);

            container.addView(messageContainer);

    		if(isProgressing) {
    			final ProgressBar processBar = new ProgressBar(this);
        		FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(processImageWidth, processImageWidth);
        		plp.gravity = Gravity.LEFT;
        		plp.leftMargin = dpToPx(5);
	            // Centres the spinner vertically: (80 - 50) / 2 = 15 px at density 2.
	            plp.topMargin = (defaultHeight - plp.height) / 2;
        		processBar.setLayoutParams(plp);
        		processBar.setTag("tag.message.process");
        		
        		Resources res = getResources();
        		Drawable barDrawable = res.getDrawable(R.drawable.progress_color_white);
        		processBar.setIndeterminateDrawable(barDrawable);
        		
        		messageContainer.addView(processBar);
    		}

    		final TextView infoLabel = new TextView(this);
    		// The label keeps the default width minus two paddings (380 px at density 2) and
    		// starts after the spinner when there is one, at 10 + 10 + 50 = 70 px, otherwise at 10
    		// px.
    		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(defaultWidth - padding * 2, defaultHeight);
    		llp.gravity = Gravity.TOP;
    		if(isProgressing)
    			llp.leftMargin = padding * 2 + processImageWidth;
    		else
    			llp.leftMargin = padding;
    		infoLabel.setLayoutParams(llp);
    		infoLabel.setGravity(Gravity.CENTER);
    		infoLabel.setTextColor(Color.WHITE);
    		infoLabel.setTextSize(15.0f);
    		infoLabel.setText(infoText);
    		// These tags are how updateMessage later finds the label and the spinner.
    		infoLabel.setTag("tag.message.text");

    		messageContainer.addView(infoLabel);
    	}
    }

    /**
     * Edits the overlay in place: the label is looked up inside the container's first child, and
     * the spinner anywhere under the container. With no overlay, or a first child that is not a
     * FrameLayout, nothing happens; for an overlay built without a spinner, isProgressing changes
     * nothing and the label keeps its margin.
     */
    public void updateMessage(String newText, boolean isProgressing)
    {
       	View childView = pageLayout.getRootFrame().findViewWithTag("tag.message.view");
       	FrameLayout containerView = null;
       	View objectView = null;
    	if(childView != null && childView instanceof FrameLayout) {
    		containerView = (FrameLayout)childView;
    		if(containerView.getChildCount() > 0) {
    			objectView = containerView.getChildAt(0);
    		}
    	}

    	if(objectView != null && objectView instanceof FrameLayout) {
       		childView = containerView.getChildAt(0).findViewWithTag("tag.message.text");
        	if(childView != null && childView instanceof TextView) {
        		objectView = childView;
        		((TextView)objectView).setText(newText);
        	}

        	childView = containerView.findViewWithTag("tag.message.process");
        	if(childView != null && childView instanceof ProgressBar) {
        		objectView = childView;

        		if(isProgressing) {
        			objectView.setVisibility(View.VISIBLE);
        		} else {
        			objectView.setVisibility(View.GONE);
        		}
        	}
    	}
    }

    @Override
    public void hideTip()
    {
       	// With no overlay present this does nothing, which lets the back-key handler call it every
       	// time.
       	View childView = pageLayout.getRootFrame().findViewWithTag("tag.message.view");
    	if(childView != null) {
    		pageLayout.getRootFrame().removeView(childView);
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// QQ login result
    	if(requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, AppSession.getInstance().getSocialManager().getLoginListener());
        }
		// A Weibo SSO result is recognised by the _weibo_appPackage extra naming the Weibo
		// package, and only then is it passed to the SsoHandler.
		if(data != null && data.getExtras() != null && data.getExtras().containsKey("_weibo_appPackage")
				&& data.getExtras().getString("_weibo_appPackage").equals("com.sina.weibo")) {
			AppSession.getInstance().getSocialManager().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
		
	    // The top page is the last child of the page stack's container; ViewGroup.getChildAt
	    // returns null for an empty container, so the avatar handling is skipped then. It runs
	    // only while a RegisterPage or PersonalInfoPage is on top.
	    View currentView = pageLayout.getPageStack().getContainer().getChildAt(pageLayout.getPageStack().getContainer().getChildCount() - 1);
	    if(currentView != null && (currentView instanceof RegisterPage || currentView instanceof PersonalInfoPage)) {
	    	// image picked from the gallery
	    	if (requestCode == 3021) {
				if(data != null)
					startCrop(data.getData());
			// photo taken with the camera
			} else if (requestCode == 3023) {
				// The camera photo is taken from this fixed file in external storage rather than
				// from data, so the capture request has to have written there.
				String strDir = Environment.getExternalStorageDirectory() + "/tmp_user_image.png";

				File f = new File(strDir);
				startCrop(Uri.fromFile(f));
			// cropped image
			} else if (requestCode == 3025 && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Reads the bitmap from the data extra because startCrop sets return-data to
					// true and uses request code 3025.
					Bitmap photo = bundle.getParcelable("data");
					if (photo != null) {
						// The two pages take the bitmap through different methods: saveAvatar on
						// RegisterPage, setAvatar on PersonalInfoPage.
						if (currentView instanceof RegisterPage) {
							((RegisterPage) currentView).saveAvatar(photo, null);
						}else if(currentView instanceof PersonalInfoPage){
							((PersonalInfoPage) currentView).setAvatar(photo, null);
						}
					}
				}
			}
	    }
    }
    
	/**
	 * Starts the system crop activity on uri with a 1:1 frame and a 50 by 50 output returned
	 * inline; the result comes back to onActivityResult under request code 3025.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat on, the uri is resolved to a file path by AppUtils.getPath and given to
			// the cropper as a file uri; earlier versions receive it unchanged.
			String path = AppUtils.getPath(this, uri);
			File file = new File(path);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 50);
		intent.putExtra("outputY", 50);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3025);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // AppSession is initialised with this activity before the navigator is created and before
        // its other methods are called below.
        AppSession.getInstance().init(this);
 
		this.pageLayout = new MainNavigator(this);
		this.setContentView(this.pageLayout.getRootFrame());
		this.pageLayout.setListener(this);
		
		// Read once, so the same flag goes to PhoneStartTask and to the registration choice.
		boolean newInstalled = AppSession.getInstance().isVersionUpgraded();
		
		// Runs after onCreate returns, on the main looper.
		this.handler.post(new PhoneStartTask(this, newInstalled));

		// Registration runs on TaskExecutor when no active id could be loaded or the version was
		// upgraded; otherwise only the update check runs.
		if(!AppSession.getInstance().loadActiveId() || newInstalled) {
			TaskExecutor.getInstance().execute(new DeviceRegisterTask(this));
		} else {
			AppSession.getInstance().checkUpdate(true);
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
        {
        	// Remove any message overlay
        	this.hideTip();
        	
        	// The active view is the last child of the inner frame; with pages stacked, back pops
        	// one unless that view is a GuideView, which leads to the exit prompt just as an empty
        	// stack does.
        	View activeView = this.pageLayout.getInnerFrame().getChildAt(this.pageLayout.getInnerFrame().getChildCount() - 1);
        	if(this.pageLayout.hasPages()) {
        		if(activeView instanceof GuideView) {
        			showExitConfirm("提示","亲，你要走了吗？");
            	} else {
            		this.pageLayout.popPage();
            		// Only a pop consumes the key; the other paths return false, after showing the
            		// prompt or, for other keys, without doing anything.
            		return true;
            	}
        	} else {
        		showExitConfirm("提示","亲，你要走了吗？");
        	}
        }

        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, and handleIntent dispatches
        // any WeChat request or response to onReq or onResp here.
        setIntent(intent);
        AppSession.getInstance().getSocialManager().getWxApi().handleIntent(intent, this);
    }

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			default:
				break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = "";
			break;
		default:
			result = "";
			break;
		}
		
		if(!result.equals(""))
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
