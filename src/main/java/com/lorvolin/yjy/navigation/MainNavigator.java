/*
 * Drives the app's page stack. A root frame holds an inner frame whose first child is the channel
 * home view, and other pages stack above it through a PageSwitcher. Pages report user actions back
 * through onEvent, which builds the next page, pops the top one, or rearranges the stack for the
 * login, registration and logout flows. The constructor must run first and init next, because
 * pageStack and the home view exist only after init. Delayed runnables in this package read its
 * package-private fields to finish multi-step flows.
 */
package com.lorvolin.yjy.navigation;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvolin.yjy.activity.AppNavigationInsideActivity;
import com.lorvolin.yjy.activity.AppPhoneActivity;
import com.lorvolin.yjy.core.ActionListener;
import com.lorvolin.yjy.core.EventData;
import com.lorvolin.yjy.core.UiAction;
import com.lorvolin.yjy.api.AppSession;
import com.lorvolin.yjy.ui.LayoutMetrics;
import com.lorvolin.yjy.ui.ViewHelper;
import com.lorvolin.yjy.api2.ChannelItem;
import com.lorvolin.yjy.ui.guide.ChannelPageView;
import com.lorvolin.yjy.ui.guide.PageSwitcher;
import com.lorvolin.yjy.ui.guide.TransitionType;
import com.lorvolin.yjy.topbar.TitleBar;
import com.lorvolin.yjy.topbar.TitleBarStyle;
import com.lorvolin.yjy.account.ui.AboutPage;
import com.lorvolin.yjy.account.ui.LoginPage;
import com.lorvolin.yjy.account.ui.PersonalInfoPage;
import com.lorvolin.yjy.account.ui.RegisterPage;
import com.lorvolin.yjy.account.ui.PhoneRegisterPage;
import com.lorvolin.yjy.account.ui.UserCenterPage;
import com.lorvolin.yjy.webpage.HistoryWebPageActivity;
import com.lorvolin.yjy.webpage.HospitalNavPage;
import com.lorvolin.yjy.webpage.RouteMapView;
import com.lorvolin.yjy.webpage.WebPage;
import com.lorvolin.yjy.webpage.WebPageActivity;

import java.util.HashMap;

public class MainNavigator implements ActionListener{
	
	Context context;
	     
	AppPhoneActivity activity;
	
  	/**
  	 * Set by init and passed to every page built here; before init both stay zero.
  	 */
  	int screenWidth;
	int contentHeight;
	FrameLayout rootFrame;
	  
	
	private ActionListener listener;
	
	private FrameLayout innerFrame;
	    
	/**
	 * Child 0 of its container is the home view added by init, and pages sit above it with the
	 * last child on top.
	 */
	PageSwitcher  pageStack;
	
	private LayoutMetrics screenInfo;
	
	private ChannelPageView homeView;
	 
	/**
	 * The context must be an AppPhoneActivity that also implements LayoutMetrics, or one of the
	 * casts throws ClassCastException. Clipping is off so children may draw outside the root
	 * frame's bounds.
	 */
	public MainNavigator(Context ctx){
		this.context=ctx;
		this.activity=(AppPhoneActivity) ctx;
		this.screenInfo=(LayoutMetrics) ctx;
		rootFrame=new FrameLayout(context);
		rootFrame.setClipChildren(false);
	}

	
	/**
	 * Opens the page for a home channel, chosen by its type string. Types "200", "100", "101" and
	 * "600" open without a login. Every other type needs a logged-in user and maps to a fixed
	 * server path, and a type with no mapping shows nothing. A null channel is ignored.
	 */
	private void handleChannelMessage(ChannelItem channel)
	{
		if (channel==null) {
			return;
		}
		
		String pageType =channel.type;
		
		if (pageType.equals("200")) {
			HospitalNavPage navPage=new HospitalNavPage(context,screenWidth,contentHeight);
			navPage.setItemCallback(this);
			navPage.setInsideUrl(channel.internalUrl);
			pageStack.showPage(navPage, TransitionType.RIGHT_IN, true, true);
			return;
		}
		
		if (pageType.equals("100")|| pageType.equals("101")) {
			WebPage webPage=new WebPage(context,screenWidth,contentHeight);
			webPage.setItemCallback(this); 
			webPage.openUrl(channel.internalUrl, channel.channelName);
			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
			return;
		}
	   if(pageType.equals("600")) {
			WebPageActivity webPage=new WebPageActivity(context,screenWidth,contentHeight);
			webPage.setItemCallback(this); 
			webPage.loadPage(channel.externalUrl, channel.channelName);
			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
			return;
		}
		
		
		// Without a user, the login page opens through the MAIN_CHANNL_USER_LOGIN branch of
		// onEvent, and the channel is not reopened after login.
		if (AppSession.getInstance().getUser() == null) {
			ViewHelper.dispatchEvent(this, UiAction.MAIN_CHANNL_USER_LOGIN);
			return;
		}
	   
		HistoryWebPageActivity   webPage=new HistoryWebPageActivity(context,screenWidth,contentHeight);
		String pageUrl=null;
		String pageTitle=channel.channelName;
		
		// Example: type "402" loads /oauth/web/report, titled with the channel name.
		if (pageType.equals("300")) {
			pageUrl="/oauth/web/todayRegistration";
		 } else if (pageType.equals("301")) {
			 pageUrl="/oauth/web/reserveRegistration";
		 } else if (pageType.equals("303")) {
			 pageUrl="/oauth/web/inpatientPay";
		 }   else if (pageType.equals("302")) {
			 pageUrl="/oauth/web/outpatientPay";
		 }   else if (pageType.equals("502")) {
			 pageUrl="/oauth/web/myCardList";
		 }  else if (pageType.equals("402")) {
			 pageUrl="/oauth/web/report";
		 }   else if (pageType.equals("401")) {
			 pageUrl="/oauth/web/queueQuery";
		 }   else if (pageType.equals("304")) {
			 pageUrl="/oauth/web/guide";
		 }  else if (pageType.equals("701")) {
			 pageUrl="/oauth/web/feedback";
		 }else if (pageType.equals("700")) {
			 pageUrl="/oauth/web/expertQuery";
		 }  
		 if (pageUrl != null) {
			 webPage.loadPage(pageUrl, pageTitle);
			 webPage.setItemCallback(this); 
			 pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true); 
		 }
	}
	 
	/**
	 * Must run after innerFrame exists. Because it is the first view added, it becomes child 0,
	 * the base view that hasPages and popPage count past.
	 */
	private void addHomeView()
	{
		homeView=new ChannelPageView( context, screenWidth, contentHeight);
		 
		homeView.setItemCallback(this);
		innerFrame.addView(homeView);
	}
	
	/**
	 * Sizes both frames to the full width and to the height left under the status bar. It then
	 * wraps the inner frame in a PageSwitcher, adds the home view and starts its data load.
	 */
	public void init() {
		
		this.screenWidth=screenInfo.getScreenWidth();
		
		// For example, a screen height of 1920 and a status bar of 150 give 1770.
		this.contentHeight=screenInfo.getScreenHeight()-screenInfo.getStatusBarHeight();
		 
		FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(screenWidth, contentHeight);
		indexParams.gravity = Gravity.TOP;
		rootFrame.setLayoutParams(indexParams);

		
		innerFrame=new FrameLayout(context);
		FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(screenWidth, contentHeight);
		indexParams.gravity = Gravity.TOP;
		innerFrame.setLayoutParams(params2);

		rootFrame.addView(innerFrame);
		
		pageStack=new PageSwitcher(innerFrame);
		
		addHomeView(); 
		
		homeView.loadData();
		
	}

	
	/**
	 * Each branch does one of three things: it pushes a new page with a right-in transition, it
	 * pops through popPage, or it edits the container's children directly. Branches that index
	 * from the end rely on the stack depth their guards check.
	 */
	@Override
	public void onEvent(EventData event) {
		 if (event.type == UiAction.RIGHT_BACK ||event.type == UiAction.BOTTOM_BACK) {
			 popPage();
		 } else if (event.type == UiAction.INTRO_OUT) {
			 // Slides the top page out to the left directly, without popPage's style check.
			 pageStack.performTransition(TransitionType.LEFT_OUT);
		 } else if (event.type == UiAction.MAIN_TOP_USERBUTTON) {
     		// The same user button opens the login page or the user center, depending on whether
     		// the session holds a user.
     		TitleBar page = null;
			if (AppSession.getInstance().getUser() == null) {
				page = new LoginPage(context,screenWidth,contentHeight);
			} else {
				page = new UserCenterPage(context, screenWidth,
						contentHeight);
			}
			
			page.setItemCallback(this);
			pageStack.showPage(page, TransitionType.RIGHT_IN, true, true);
    	 } else if (event.type == UiAction.USER_REGISTER_SUCCESS) {
    		 // Example: home, LoginPage, PhoneRegisterPage and RegisterPage make 4 children. The
    		 // view at index 2 is removed, the RegisterPage is popped, and the LoginPage at index
    		 // 1 is filled in. With 3 or fewer children nothing happens.
    		 int viewCount=pageStack.getContainer().getChildCount();
    		 
    		 if (viewCount>3) {
        		 View   registerView  =pageStack.getContainer().getChildAt(viewCount -1); 
        		 // Both views are read before any removal, so loginView still refers to the right
        		 // page after the stack shrinks.
        		 View   loginView     = pageStack.getContainer().getChildAt(viewCount -3); 
         		 
         		 // Drop the page below the register page, then close the register page
         		 if (registerView instanceof RegisterPage) {
					     pageStack.getContainer().removeViewAt(pageStack.getContainer().getChildCount() - 2);
						 popPage(); 
				 }
         		
	      		 // Fills credentials only when that page is a LoginPage. The keys "mobileNo" and
	      		 // "password" must match those in event.data.
	      		 if (loginView instanceof LoginPage && event.data!=null && event.data instanceof HashMap) {
	      				@SuppressWarnings("unchecked")
						HashMap<String,Object>  postedData=(HashMap<String,Object>)event.data;
	      				((LoginPage)loginView).setCredentials((String)postedData.get("mobileNo"), 
	      						(String)postedData.get("password"));
	      		 }
    		 }
    		
    	} else if (event.type == UiAction.USER_LOGIN_PLATFORM_SINA) {
    		// The Weibo result arrives in SinaAuthListener, which fetches the user in the
    		// background.
    		AppSession.getInstance().getSocialManager().loginWeibo(new SinaAuthListener(this));
    	} else if (event.type == UiAction.USER_LOGIN_PLATFORM_WEIXIN) {
    		// If WeChat is not installed or does not support the API, a tip shows for one second
    		// instead of starting authorization.
    		if (!AppSession.getInstance().getSocialManager().getWxApi().isWXAppInstalled()
    				|| !AppSession.getInstance().getSocialManager().getWxApi().isWXAppSupportAPI()) {
    			activity.showTip("无法启动微信客户端", false);
    			activity.hideTipAfter(1000L);
    		} else {
    			AppSession.getInstance().getSocialManager().sendWxAuth();
    		}
    	} else if (event.type == UiAction.USER_LOGIN_PLATFORM_QQ) {
    		 
    		// The QQ SDK receives the activity and reports back to QqAuthListener.
    		AppSession.getInstance().getSocialManager().loginQq(activity, new QqAuthListener(this));
    		 
    	} else if (event.type == UiAction.USER_CENTER_LOGOUT) {
    		// The user is cleared before the pop. When LoginEntryRunnable fires 600 ms later, the
    		// user button therefore opens a LoginPage.
    		AppSession.getInstance().setUser(null);
    		popPage();
    		rootFrame.postDelayed(new LoginEntryRunnable(this), 600);

    	} else if (event.type == UiAction.USER_LOGIN_AUTH_SUCCESS || event.type == UiAction.USER_LOGIN_SUCCESS) {
     		// If a page other than home sits under the top one, popping the top returns to it.
     		// Only when the login page sits directly on home is the user center opened, 600 ms
     		// after the login page pops.
     		View    topView=null;
  
    		View v =pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 1);
    		if (pageStack.getContainer().getChildCount() > 1) {
    			topView =pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 2);
    		}  
    		
    		if (topView != null && !(topView instanceof ChannelPageView)) {
			           popPage();
			    
    		} else {
      		    if (v instanceof LoginPage) {
    			     popPage();
    			     rootFrame.postDelayed(new OpenUserCenterRunnable(this),600);
    		      }
    		}
    		 
    	} else if (event.type == UiAction.USER_CENTER_INFO_UPDATE_SUCCESS) {
      		// Needs at least two children. If the page below the top is the user center,
      		// refreshUser is called on it, and then the top page is popped.
      		View topView=pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount()-2);
    	 	
    		if (topView instanceof UserCenterPage) {
    			((UserCenterPage)topView).refreshUser();
    		}
    		
    		popPage();
    	 	
    	} else if (event.type == UiAction.MAIN_CHANNEL) {
    		  // event.data must be a ChannelItem or the cast throws; null is ignored by
    		  // handleChannelMessage.
    		  handleChannelMessage((ChannelItem)event.data);
    		   
    	 } else if (event.type == UiAction.USER_LOGIN_REGISTER) {
        		TitleBar page=new PhoneRegisterPage(context,screenWidth,contentHeight);
      			page.setItemCallback(this);
      			pageStack.showPage(page, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.USER_CENTER_MY_INFO) {
    	  		PersonalInfoPage personalInfoPage=new PersonalInfoPage(context,screenWidth, contentHeight);
    			personalInfoPage.setItemCallback(this);
    			pageStack.showPage(personalInfoPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.USER_CENTER_ABOUT_US) {
    		TitleBar  aboutPage=new AboutPage(context,screenWidth,contentHeight);
			aboutPage.setItemCallback(this);
			pageStack.showPage(aboutPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.USER_REGISTER_MOBILE_NEXT) {
    		   // event.data must be a map holding "no" and "code", which seed the RegisterPage;
    		   // null data opens nothing.
    		   @SuppressWarnings("unchecked")
			HashMap<String,Object>  postedData=(HashMap<String,Object>)event.data;
    		if (postedData != null) {
    			TitleBar page=new RegisterPage(context,screenWidth,contentHeight);
    			page.setItemCallback(this);
    			((RegisterPage)page).setPhone((String)postedData.get("no"), 
    					(String)postedData.get("code"));
    			
    			pageStack.showPage(page, TransitionType.RIGHT_IN, true, true);
    		}
    	} else if (event.type == UiAction.MAIN_CHANNL_USER_LOGIN) {
    		TitleBar  loginPage=new LoginPage(context,screenWidth,contentHeight);   
    		loginPage.setItemCallback(this);
			pageStack.showPage(loginPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.CHANNEL_PAGE_USER_LOGIN) {
    		// The user is cleared and a login page is shown. 300 ms later, ClearStackRunnable
    		// removes every view between home and the top. Example: home, A, B and LoginPage make
    		// 4 children, so 2 views from index 1 go, leaving home and LoginPage.
    		AppSession.getInstance().setUser(null);
    		TitleBar loginPage=new LoginPage(context,screenWidth,contentHeight);   
    		loginPage.setItemCallback(this);
			pageStack.showPage(loginPage, TransitionType.RIGHT_IN, true, true);
			rootFrame.postDelayed(new ClearStackRunnable(this),300);

    	} else if (event.type == UiAction.USER_CENTER_MY_PATMENT || event.type == UiAction.CHANNEL_PAGE_MY_PAYMENT) {
    		HistoryWebPageActivity webPage=new HistoryWebPageActivity(context,screenWidth,contentHeight);
    		webPage.loadPage("/oauth/web/myPay", "我的支付");
        	webPage.setItemCallback(this); 
			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.USER_CENTER_MY_REGISTRATION) {
     		HistoryWebPageActivity webPage=new HistoryWebPageActivity (context,screenWidth,contentHeight);
    		webPage.loadPage("/oauth/web/myRegistration", "我的预约");
        	webPage.setItemCallback(this); 
			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.USER_CENTER_MY_LIST) {
     		HistoryWebPageActivity  webPage=new HistoryWebPageActivity (context,screenWidth,contentHeight);
    		webPage.loadPage("/oauth/web/listQuery", "清单查询");
        	webPage.setItemCallback(this); 
			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.USER_CENTER_MY_MEDICAL_CARD) {
     		HistoryWebPageActivity  webPage=new HistoryWebPageActivity (context,screenWidth,contentHeight);
    		webPage.loadPage("/oauth/web/myCardList", "就诊卡管理");
        	webPage.setItemCallback(this); 
			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
    	} else if (event.type == UiAction.CHANNEL_NAVIGATION_OUTSIDE) {
     		RouteMapView   webPage=new RouteMapView (context,screenWidth,contentHeight);
 			webPage.setItemCallback(this); 
 			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
 		} else if (event.type == UiAction.CHANNEL_NAVIGATION_INSIDE) {
 			// This leaves the page stack and starts a separate activity. event.data must be the
 			// URL string, which is passed as the "url" extra.
 			Intent intent=new Intent();
 			intent.putExtra("url", (String)event.data);
 			intent.setClass(activity, AppNavigationInsideActivity.class);
 			activity.startActivity(intent);
 		} else if (event.type == UiAction.USER_LOGIN_FORGET_PASSWORD) {
     		WebPage   webPage=new WebPage(context,screenWidth,contentHeight);
 			webPage.setItemCallback(this); 
 			webPage.openUrl("/oauth/web/findPassword", "忘记密码");
 			pageStack.showPage( webPage, TransitionType.RIGHT_IN, true, true);
        } else if (event.type == UiAction.USER_CENTER_INFO_MODIFY_PASSWORD) {
     		HistoryWebPageActivity  webPage=new HistoryWebPageActivity (context,screenWidth,contentHeight);
     		webPage.setItemCallback(this);
      		webPage.loadPage("/oauth/web/modifyPassword", "修改密码");
  			pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
  		} else if (event.type == UiAction.USER_LOGIN_FORGET_PASSWORD_RESET_SUCCESS) {
      		popPage();
  		} else if (event.type == UiAction.USER_CENTER_INFO_MODIFY_PASSWORD_SUCCESS) {
      		// More than 3 children are required so that three pages and home exist.
      		if (pageStack.getContainer().getChildCount()>3) {
  	      		View top1 =pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 1);
  	     		View top2 =pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 2);
   	     		View top3 =pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 3);
  	      		
 	      		// After a password change the user is logged out and a login page replaces the user pages
 	      		if (top1 instanceof HistoryWebPageActivity && top2 instanceof PersonalInfoPage && top3 instanceof UserCenterPage) {
	      			// Example: home, UserCenterPage, PersonalInfoPage and the web page. Two
	      			// removals at count - 2 drop PersonalInfoPage and then UserCenterPage.
	      			// LoginPage is inserted at index 1 above home, and the pop slides the web page
	      			// off to reveal it.
	      			AppSession.getInstance().setUser(null);
	  	  			pageStack.getContainer().removeViewAt(pageStack.getContainer().getChildCount() - 2);
	  	  			pageStack.getContainer().removeViewAt(pageStack.getContainer().getChildCount() - 2);
	  	      		TitleBar  loginPage=new LoginPage(context,screenWidth,contentHeight);   
	  	    		loginPage.setItemCallback(this);
	  	    		pageStack.insertPage( loginPage,1,true);
	            	popPage();
 	      		}
         	}
		   } 
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public PageSwitcher getPageStack() {
		return pageStack;
	}

	public FrameLayout getInnerFrame() {
		return innerFrame;
	}
	 
	
	public FrameLayout getRootFrame() {
		return rootFrame;
	}
	
	/**
	 * True when any page sits above the home view at child 0.
	 */
	public boolean hasPages() {
		return (pageStack.getContainer().getChildCount() > 1);
	}
	
	/**
	 * Chooses the exit transition from the top TitleBar's style: right-out for the three
	 * right-back styles, and bottom-out for the bottom back, close and confirm styles. No
	 * transition runs in three cases: only home is in the stack, the top view is not a TitleBar,
	 * or the TitleBar has any other style.
	 */
	public void popPage() {
	 
		if (pageStack.getContainer().getChildCount() > 1) {
      		View v =pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 1);
      		
      	    if (v instanceof TitleBar) {
      	      TitleBar title=(TitleBar)v;
      	      
      	      if (title.style==TitleBarStyle.BOTTOMBAR_WHITE_RIGHT_BACK) {
        		   pageStack.performTransition(TransitionType.RIGHT_OUT);
        	  } else if (title.style==TitleBarStyle.TOPBAR_WHITE_RIGHT_BACK) {
        		  pageStack.performTransition(TransitionType.RIGHT_OUT);
        	  } else if ( title.style==TitleBarStyle.TOPBAR_BLUE_RIGHT_BACK ) {
        		   pageStack.performTransition(TransitionType.RIGHT_OUT);
        	  }  else if (title.style==TitleBarStyle.TOPBAR_WHITE_BOTTOM_BACK 
        			  || title.style==TitleBarStyle.TOPBAR_WHITE_BOTTOM_CLOSE
        			  || title.style==TitleBarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM
        			  ) {
        		   pageStack.performTransition(TransitionType.BOTTOM_OUT);
        	  }
      	    }  
		}
	}
	
}
