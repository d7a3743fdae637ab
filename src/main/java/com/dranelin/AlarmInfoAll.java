/*
 * Keeps a process-wide queue of alarm entries, each a map keyed by integer, behind a lazily
 * created shared instance. Producers append through setAlarmInfoList and consumers read the live
 * list and trim it from the front with onClearData; both of those lock on the list itself.
 */
package com.dranelin;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmInfoAll  {

	private ArrayList<HashMap<Integer, AlarmInfo>> alarmInfoList ; 
	private static AlarmInfoAll instance = null;
	
	public AlarmInfoAll(){
		alarmInfoList = new ArrayList<HashMap<Integer, AlarmInfo>>();
	}

	public synchronized static AlarmInfoAll getInstance() {		
		if (instance == null) {
			instance = new AlarmInfoAll();
		}
		return instance;
	}

	public void setAlarmInfoList(HashMap<Integer,AlarmInfo>  alarmInfo){

		if(alarmInfo != null){
			synchronized (alarmInfoList){
				alarmInfoList.add(alarmInfo);
			}
		}
	}

	public ArrayList<HashMap<Integer, AlarmInfo>> getAlarmInfoList(){

		return alarmInfoList;
	}
	/**
	 * 清除报警队列的数据
	 * @param nums 为0清除全部，否则就是多少,不判断了，调用自己判断
	 */
	public void onClearData(int nums){

		synchronized (alarmInfoList) {
			if(nums==0){
				alarmInfoList.clear();
			}else{
				// Removes the oldest nums entries one at a time from index 0. For example, nums 3
				// on a list of 5 leaves the last 2. A nums larger than the size throws
				// IndexOutOfBoundsException once the list is empty, and a negative nums removes
				// nothing.
				for (int i = 0; i < nums; i++) {
					alarmInfoList.remove(0);
				}
			}
		}
	}




}
