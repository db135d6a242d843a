/*
 * Times page visits for the statistics agent. onPageStart records a start time per page name, and
 * either onPageEnd overload later works out the elapsed whole seconds and sends a page event
 * through UmsAgent.onEvent. One process-wide instance is reached through getInstance, and start
 * and end lock on the class. A start time stays in the map after an end, so a page can be ended
 * again against the same start until it is restarted or clearDataMap runs.
 */
package com.teldadex.tracking.statisticsutil;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PageMgr implements Serializable{
	/**
	 * Page name to start time in milliseconds since the epoch.
	 */
	private HashMap<String,Long> dataMap = new HashMap<String,Long>();

	private String currentPage = "";
	private String eventValue = "";
	private String DEFAULT_EVENT_TYPE = "pageview";
	private String eventType = DEFAULT_EVENT_TYPE;
	private String durationType = "";
	private static class InstanceHolder{
		private static PageMgr pageMgr = new PageMgr();
	}
	public static PageMgr getInstance(){
		return InstanceHolder.pageMgr;
	}

	public void clearDataMap(){
		dataMap.clear();
	}

	/**
	 * 页面结束(自动计算)
	 * @param pn String 页面名称
	 * @param eventValue String 事件值
	 */
	void onPageEnd(final String pn, String cPage, String eventValue){
		// An end with no recorded start for pn, or with an empty page or name, is dropped
		// silently.
		if(TextUtils.isEmpty(cPage) || TextUtils.isEmpty(pn)
				|| !dataMap.containsKey(pn))
			return ;

		synchronized (PageMgr.class) {
			Long start = dataMap.get(pn);
			long end = System.currentTimeMillis();
			// Integer division truncates: 2,999 ms gives 2 s, and a negative span from a clock
			// change is sent as 0 below.
			long periodSeconds = (end-start.longValue())/1000;
			this.eventValue = eventValue;
			this.currentPage = cPage;
			// The automatic end always reports "pageview" with an empty duration type, replacing
			// whatever a manual end stored in these fields.
			this.eventType = DEFAULT_EVENT_TYPE;
			this.durationType = "";
			UmsAgent.getInstance().onEvent(pn,currentPage,eventType,eventValue,durationType,periodSeconds > 0? periodSeconds : 0);
		}
	}
	
	void onPageStart(final String pName){
		synchronized (PageMgr.class) {
			// A repeated start for the same name replaces the earlier time.
			if(!TextUtils.isEmpty(pName))
				dataMap.put(pName, System.currentTimeMillis());
		}
	}


	/**
	 * 页面结束(手动触发)
	 * @param pn
	 */
	void onPageEnd(final String pn, String cPage, String eventValue,String eventType,String durationType){
		if(TextUtils.isEmpty(cPage) || TextUtils.isEmpty(pn)
				|| !dataMap.containsKey(pn))
			return ;

		synchronized (PageMgr.class){
			Long start = dataMap.get(pn);
			long end = System.currentTimeMillis();
			// Same seconds rule as the automatic end; e.g. 61,500 ms elapsed is sent as 61.
			long periodSeconds = (end-start.longValue())/1000;
			this.eventValue = eventValue;
			this.currentPage = cPage;
			this.eventType = eventType;
			this.durationType = durationType;
			UmsAgent.getInstance().onEvent(pn,currentPage,eventType,eventValue,durationType,periodSeconds > 0? periodSeconds : 0);
		}
	}
	
	private PageMgr(){
	}


}
