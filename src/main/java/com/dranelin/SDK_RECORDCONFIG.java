/*
 * Holds one recording configuration. The constructor fills each cell of the 7 by 8 schedule with a
 * new SDK_TIMESECTION, so no cell is null, and zeroes every mask in the matching grid.
 */
package com.dranelin;

public class SDK_RECORDCONFIG {
	public boolean bSnapShot;
	public boolean bRedundancy;
	public int iPreRecord;
	public int iPacketLength;
	public int iRecordMode;
	public SDK_TIMESECTION[][] tsSchedule = new SDK_TIMESECTION[7][8]; //时间计划表结构体
	public int[][] typeMask = new int[7][8]; //参考值：1: 时间段数据生效  2; 移动侦测（不录像且只有场像能布防，否则，不能布防） 4; 报警,参考值：8：有信息叠加
	public SDK_RECORDCONFIG(){
		for (int i = 0 ; i < 7; i++) {
			for(int j = 0; j < 8; j++){
				tsSchedule[i][j]  = new SDK_TIMESECTION();
				this.typeMask[i][j] = 0;
			}
		}
	}
}
