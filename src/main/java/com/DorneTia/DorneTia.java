/*
 * Shares and promotes the game through platform intents, using a Context and a Tank stored in
 * static fields by Init, which every other method reads, so Init must run first. The facebook,
 * twitter, sina and tencent methods each test via PackageManager whether a given social app is
 * installed. If it is, they send an ACTION_SEND text intent pinned to that package; if not, they
 * open a web share URL with ACTION_VIEW. mail offers a system chooser, Rating opens the store
 * page, and Aws records an analytics event before handing off to the Tank. Every startActivity and
 * showMoreGames call sits in a catch-all block that only prints the error.
 */
package com.DorneTia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.valbetro.Tank.Tank;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DorneTia {
	/**
	 * Set only by Init. In the share methods the package lookup catches only
	 * NameNotFoundException, so calling them before Init lets a NullPointerException escape. mail
	 * and Rating touch this field only inside catch-all blocks, where such an exception is just
	 * printed.
	 */
	private static Context mContext=null;
	static final String[] LeadboardID={"585614","706566","706576","706586","706596","706616","706666"};
	static final String[] AchievementID={"917212","917222","917232","917242","917252","917262","917272",
			"917282","917292","917302","917312","917322","917332","917342","917352","917362","917372",
			"917382","917392","917402","917412","917422","917432","917442","917452","917462","917472",
			"917482","917492","917502","917512","917522","917532","917542","917552","917562","917572",
			"917582","917592","917602","917612","917622"};
	
	public static boolean m_isGameMenu=false;
	/**
	 * Set by Init; Aws passes it to TCAgent.onEvent as the context and calls showMoreGames on it.
	 */
	public static  Tank myTank = null;
	
	public static void Init(Context AppContext,Tank tank)
	{		
		mContext=AppContext;		
		myTank = tank;
	}
	
	public static void OpenDashboard()
	{
		return;
	}
	
	public static void UnlockAchievement(int stageNum,int achiveNum)
	{
		return;
	}
	
	public static void SubmitScore(int levelNum, int score)
	{
		return;
	}
	
	public static void facebook()
	{
		String mAppDescrip = "https://play.google.com/store/apps/details?id=com.valbetro.Tank";
		String mAppName = "War Of Tanks";
		String mAppAddr = "https://play.google.com/store/apps/details?id=com.valbetro.Tank";
		PackageInfo info = null;
		Intent itt;
		try
		{
			// Flags 0 ask for basic info only, so the lookup works purely as an installed-app
			// test: NameNotFoundException means not installed and leaves info null.
			info = mContext.getPackageManager().getPackageInfo("com.facebook.katana",0);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			info = null;
			e1.printStackTrace();
		}
		
		if(info == null)
		{
			// No app installed, so the web sharer opens in a browser with the store link as its u
			// parameter.
			Uri mUri = Uri.parse("http://www.facebook.com/sharer.php?u="+ mAppAddr);
			itt = new Intent(Intent.ACTION_VIEW,mUri);
		}
		else
		{
			itt = new Intent(Intent.ACTION_SEND);
			// setPackage pins the send intent to the found package, so the app opens without a
			// chooser; subject and text travel as the standard extras.
			itt.setPackage(info.packageName);
			itt.setType("text/plain");
			itt.putExtra(Intent.EXTRA_SUBJECT, mAppName);
			itt.putExtra(Intent.EXTRA_TEXT, mAppDescrip);
		}
		
		try
		{
			// ActivityNotFoundException and any other failure are printed rather than thrown, so
			// callers never see an error.
			mContext.startActivity(itt);
			return;
		}
		catch(Exception e)
		{
	        e.printStackTrace(); 	    	
	    }
	}

	public static void twitter()
	{
		String mAppDescrip = "I've got a funny game #War Of Tanks#! It's pretty amazing with multi-challenges.Hope we can play together! Download here: https://play.google.com/store/apps/details?id=com.valbetro.Tank.";
		String mAppName = "War Of Tanks";
		String mAppAddr = "https://play.google.com/store/apps/details?id=com.valbetro.Tank";
		String mPicAddr = "https://lh6.ggpht.com/xEWXeCH__wgu3b1GrUiuboZQ1M_JdzHsk8fkKEPmqlFeAH6-ZOuwIm5Tlcaz5kpAouY=h230";
		Intent itt;
		
		PackageInfo info = null;
		try {
			info = mContext.getPackageManager().getPackageInfo("com.twitter.android",0);
		} catch (PackageManager.NameNotFoundException e1) {
			info = null;
			e1.printStackTrace();
		}
		
		if(info == null)
		{
			try {
				// Encoding happens only on the web path because the text goes into a query string,
				// where its spaces, '#' and '!' would otherwise break the URL; the app path sends
				// the raw text. UTF-8 is a standard charset, so the catch keeping the unencoded
				// text should not run in practice.
				mAppDescrip = URLEncoder.encode(mAppDescrip, "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			Uri mUri = Uri.parse("http://twitter.com/home?status="+mAppAddr+"&title="+mAppDescrip+"&pic="+mPicAddr);
			itt = new Intent(Intent.ACTION_VIEW,mUri);
		}
		else
		{
			itt = new Intent(Intent.ACTION_SEND);
			itt.setPackage("com.twitter.android");
			itt.setType("text/plain");
			itt.putExtra(Intent.EXTRA_SUBJECT, mAppName);
			itt.putExtra(Intent.EXTRA_TEXT, mAppDescrip);//Description
		}
		
		try
		{
			mContext.startActivity(itt);
			return;
		}
		catch(Exception e)
		{
	        e.printStackTrace();
	        return;
	    }
	}

	public static void sina()
	{
		// pick one of the two share texts at random
		int num = (int)(Math.random()*10)%2;	
		String mAppName = "装甲风云";
		String mAppDescrip ="";
		String mAppAddr = "";
		String mPicAddr = "https://lh6.ggpht.com/xEWXeCH__wgu3b1GrUiuboZQ1M_JdzHsk8fkKEPmqlFeAH6-ZOuwIm5Tlcaz5kpAouY=h230";
		// For example, Math.random() returning 0.37 gives 3.7, truncated to 3, and 3 % 2 is 1, so
		// the second text is used; digits 0, 2, 4, 6 and 8 pick the first, each text half the
		// time.
		if(num == 0)
			mAppDescrip ="今天才下的激情游戏@装甲风云 很Happy！画面精美、关卡丰富、简单休闲很适合打发时间，你也来和我一起玩#装甲风云#吧！网址：https://play.google.com/store/apps/details?id=com.valbetro.Tank（分享自@示例工作室）。";
		else
			mAppDescrip ="亲，激情游戏@装甲风云 和我们以前玩的重金属游戏有很多不同！画面更精美、机关更丰富，这次一定玩的更过瘾！网址：https://play.google.com/store/apps/details?id=com.valbetro.Tank（分享自@示例工作室）。";
		PackageInfo info = null;
		try {
			info = mContext.getPackageManager().getPackageInfo("com.sina.weibo",0);
		} catch (PackageManager.NameNotFoundException e1) {
			info = null;
			e1.printStackTrace();
		}
		Intent itt;
		// Same two paths as twitter: the encoded text goes into a web share URL when the app is
		// missing, and the raw text goes into a send intent targeted at the app otherwise.
		if(info == null)
		{
			try {
				mAppDescrip = URLEncoder.encode(mAppDescrip, "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			Uri mUri = Uri.parse("http://v.t.sina.com.cn/share/share.php?url="+mAppAddr+"&title="+mAppDescrip+"&pic="+mPicAddr);
			itt = new Intent(Intent.ACTION_VIEW,mUri);			
		}
		else
		{
			itt = new Intent(Intent.ACTION_SEND);
			itt.setPackage("com.sina.weibo");
			itt.setType("text/plain");
			itt.putExtra(Intent.EXTRA_SUBJECT, mAppName);
			itt.putExtra(Intent.EXTRA_TEXT, mAppDescrip);
		}
		
		try
		{
			mContext.startActivity(itt);
			return;
		}
		catch(Exception e)
		{
	        e.printStackTrace();   
	        return;
	    }
	}
	
	
	public static void tencent()
	{
		// pick one of the two share texts at random
		int num = (int)(Math.random()*10)%2;	
		String mAppName = "装甲风云";
		String mAppDescrip ="";
		String mAppAddr = "https://play.google.com/store/apps/details?id=com.valbetro.Tank";
		String mPicAddr = "https://lh6.ggpht.com/xEWXeCH__wgu3b1GrUiuboZQ1M_JdzHsk8fkKEPmqlFeAH6-ZOuwIm5Tlcaz5kpAouY=h230";
		if(num == 0)
			mAppDescrip = "今天才下的激情游戏@装甲风云 很Happy！画面精美、关卡丰富、简单休闲很适合打发时间，你也来和我一起玩#装甲风云#吧！网址：https://play.google.com/store/apps/details?id=com.valbetro.Tank（分享自@示例工作室）。";
		else
			mAppDescrip = "亲，激情游戏@装甲风云 和我们以前玩的重金属游戏有很多不同！画面更精美、机关更丰富、玩法更新颖，这次一定玩的更过瘾！网址：https://play.google.com/store/apps/details?id=com.valbetro.Tank（分享自@示例工作室）。";
		PackageInfo info = null;
		try {
			info = mContext.getPackageManager().getPackageInfo("com.tencent.WBlog",0);
		} catch (PackageManager.NameNotFoundException e1) {
			info = null;
			e1.printStackTrace();
		}
		Intent itt;
		// As in sina, only this web branch URL-encodes the text; the installed-app branch passes
		// it unchanged as EXTRA_TEXT.
		if(info == null)
		{
			try {
				mAppDescrip = URLEncoder.encode(mAppDescrip, "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			Uri mUri = Uri.parse("http://v.t.qq.com/share/share.php?title="+mAppAddr+"&title="+mAppDescrip+"&pic="+mPicAddr);
			itt = new Intent(Intent.ACTION_VIEW,mUri);
		}
		else
		{
			itt = new Intent(Intent.ACTION_SEND);
			itt.setPackage("com.tencent.WBlog"); 
			itt.setType("text/plain");
			itt.putExtra(Intent.EXTRA_SUBJECT, mAppName);
			itt.putExtra(Intent.EXTRA_TEXT, mAppDescrip);
		}
		
		try
		{
			mContext.startActivity(itt);
			return;
		}
		catch(Exception e)
		{
	        e.printStackTrace();   
	        return;
	    }
	}
	
	public static void mail()
	{
		String mAppDescrip = "Hi,<<War Of Tanks>> is much different from Heavy metal game! More levels,more outstanding graphics, more impressive game scene, and breathtaking game-playing! Don't miss it this time! Check out here:";
		String mAppName="War Of Tanks";
		// Only the exact code "zh" switches both subject and body to Chinese; any other language
		// value keeps the English text.
		if(Tank.m_Language.equals("zh"))
		{
			mAppName = "装甲风云";			
			mAppDescrip = "亲，《装甲风云》和我们以前玩的重金属游戏有很多不同！画面更精美、机关更丰富、玩法更新颖，这次一定玩的更过瘾！网址：";			
		}
		String mAppAddr = "https://play.google.com/store/apps/details?id=com.valbetro.Tank";		
		Intent itt = new Intent(Intent.ACTION_SEND);
		itt.removeExtra(mAppName);
		itt.setType("text/plain");
		itt.putExtra(Intent.EXTRA_SUBJECT, mAppName);
		// The store link is appended directly after the description, whose English and Chinese
		// versions both end with a lead-in to the address.
		itt.putExtra(Intent.EXTRA_TEXT, mAppDescrip + mAppAddr);
		
		try
		{
			// With no target package set, createChooser lets the user pick any app that accepts
			// text/plain, titled with the app name.
			mContext.startActivity(Intent.createChooser(itt, mAppName));
			return;
		}
		catch(Exception e)
		{
	        e.printStackTrace();			
	        return;
	    }
	}
	
	public static void Rating()
	{
		// The market scheme is handled by an installed store app; if none can take it,
		// startActivity throws and the error is only printed.
		Uri mUri = Uri.parse("market://details?id="+"com.valbetro.Tank");
		Intent it = new Intent(Intent.ACTION_VIEW, mUri);
		try {
			mContext.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void Aws () {
		Log.e("idealx", "moregame");
		// The click event is recorded before showMoreGames() runs, so it is counted even when
		// showMoreGames() throws.
		TCAgent.onEvent( myTank, "MoreGame_click");
		
		try {
			// Any exception from showMoreGames() is only logged.
			myTank.showMoreGames();

			return;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
