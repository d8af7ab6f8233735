/*
 * Converts a java.util.Date to a Persian calendar date by day-of-year arithmetic and exposes the
 * result as year, month, day and Persian month and weekday names. The constructor does all the
 * work, so the fields are ready once it returns. Gregorian years divisible by 4 use the leap-year
 * table and a start offset that depends on the year; other years use the common-year table. Dates
 * on or before the Persian new year fall into the last months of the previous Persian year.
 */
package com.draleren.pishbin;

import java.util.Date;

class PersianCalendar {
	final CalendarConverter owner;
	public PersianCalendar(CalendarConverter owner, Date date)  
    {
    	this.owner=owner;
    	// Both names start empty and are replaced only when a switch case in convert matches.
    	dayName="";
    	monthName="";
    	convert(date);
    }

	
	/**
	 * Persian year, month from 1 to 12 and day of month, all set by convert.
	 */
	int year;
	int month;
	int day;
	public String dayName;
	public String monthName;
	
	// Converts a Gregorian date to the Persian calendar and fills in the month and weekday names.
	private void convert(Date date)
	{
        // Date's deprecated getters give years since 1900 and a zero-based month, hence the
        // adjustments; getDay gives the weekday with 0 as Sunday.
        int iY=date.getYear()+1900;
        int iM=date.getMonth()+1;
        int iD=date.getDate();
        int iDw=date.getDay();
        
        
        int total;
        // Days before each Gregorian month: mdays for a common year, and mdays2 for a leap year
        // with 29 February, so the entry at iM-1 plus iD is the day of the year.
        int[] mdays = new int[12];
        int[] mdays2 = new int[12];
         
        mdays[0]=0;
        mdays[1]=31;
        mdays[2]=59;
        mdays[3]=90;
        mdays[4]=120;
        mdays[5]=151;
        mdays[6]=181;
        mdays[7]=212;
        mdays[8]=243;
        mdays[9]=273;
        mdays[10]=304;
        mdays[11]=334;
         
        mdays2[0]=0;
        mdays2[1]=31;
        mdays2[2]=60;
        mdays2[3]=91;
        mdays2[4]=121;
        mdays2[5]=152;
        mdays2[6]=182;
        mdays2[7]=213;
        mdays2[8]=244;
        mdays2[9]=274;
        mdays2[10]=305;
        mdays2[11]=335;   
         
         
        if(iY%4!=0)
        {
                // Example: 10 May 2015 gives total 120+10 = 130, which is past 79, the day count
                // through 20 March, so it becomes Persian day 51 of the year.
                total=mdays[iM-1]+iD;
                if(total>79){
                        total-=79;
                        // The first six Persian months have 31 days, 186 in all; continuing the
                        // example, 51 % 31 = 20 gives month 2, day 20, year 1394.
                        if(total<=186)
                        {
                                // A remainder of 0 means the last day of a month, so the quotient
                                // itself is the month and the day is 31.
                                switch(total%31) {
                                case 0:
                                        iM = total/31;
                                        iD = 31;
                                        break;

                                default:
                                        iM = (total/31)+1;
                                        iD = total%31;
                                        break;
                                }

                                year=iY-621;
                        }else{
                                // Later months have 30 days: 10 October 2015 is total 283, minus
                                // 79 is 204, minus 186 is 18, giving month 7, day 18.
                                total-=186;
                                switch(total%30) {
                                case 0:
                                        iM =(total/30)+6;
                                        iD = 30;
                                        break;

                                default:
                                        iM =(total/30)+7;
                                        iD = total%30;
                                        break;
                                }
                                
                                year=iY-621;
                        }
                }else{
                        // Days up to the new year belong to month 10 onward of the previous
                        // Persian year, hence year minus 622. With the usual +10, 15 January 2015
                        // becomes 25, so month 10, day 25, year 1393.
                        if((iY>1996)&&(iY%4==1)){
                                total+=11;
                        }else{
                                total+=10;
                        }

                        switch(total%30) {
                        case 0:
                                iM =(total/30)+9;
                                iD = 30;
                                break;

                        default:
                                iM =(total/30)+10;
                                iD = total%30;
                                break;
                        }
                        
                        year=iY-622;
                }
        }else{
                
                // In leap years the cutoff is 79 from 1996 on and 80 before; after the cutoff, the
                // same 31-day and 30-day steps as above apply.
                total=mdays2[iM-1]+iD;
                int offset;
                if(iY>=1996){offset=79;}else{offset=80;}
                if(total>offset){
                        total-=offset;
                        if(total<=186)
                        {
                                switch(total%31) {
                                case 0:
                                        iM = total/31;
                                        iD = 31;
                                        break;

                                default:
                                        iM = (total/31)+1;
                                        iD = total%31;
                                        break;
                                }
                                
                                year=iY-621;
                        }else{
                                total-=186;
                                switch(total%30) {
                                case 0:
                                        iM =(total/30)+6;
                                        iD = 30;
                                        break;

                                default:
                                        iM =(total/30)+7;
                                        iD = total%30;
                                        break;
                                }
                                
                                year=iY-621;
                        }
                }else{
                        // In leap years the shift before the new year is always 10.
                        total+=10;
                        switch(total%30) {
                        case 0:
                                iM =(total/30)+9;
                                iD = 30;
                                break;

                        default:
                                iM =(total/30)+10;
                                iD = total%30;
                                break;
                        }
                        
                        year=iY-622;
                }
        }

        month= iM;
        day= iD;	
        
        
        switch(month)
        {
        case 1:
        	monthName="\ufffd?\u00d1\u00e6\u00d1\ufffd?\u00ed\u00e4";
        	break;
        case 2:
        	monthName="\u00c7\u00d1\ufffd?\u00ed\u00c8\u00e5\u00d4\u00ca";
        	break;
        case 3:
        	monthName="\u00ce\u00d1\ufffd?\u00c7\ufffd?";
        	break;
        case 4:
        	monthName="\u00ca\u00ed\u00d1";
        	break;
        case 5:
        	monthName="\u00e3\u00d1\ufffd?\u00c7\ufffd?";
        	break;
        case 6:
        	monthName="\u00d4\u00e5\u00d1\u00ed\u00e6\u00d1";
        	break;
        case 7:
        	monthName="\u00e3\u00e5\u00d1";
        	break;
        case 8:
        	monthName="\u00c2\u00c8\u00c7\u00e4";
        	break;
        case 9:
        	monthName="\u00c2\ufffd?\u00d1";
        	break;
        case 10:
        	monthName="\ufffd?\u00ed";
        	break;
        case 11:
        	monthName="\u00c8\u00e5\u00e3\u00e4";
        	break;
        case 12:
        	monthName="\u00c7\u00d3\ufffd?\u00e4\ufffd?";
        	break;        	
        }
        
        
        
        // Weekday names follow getDay numbering, from 0 for Sunday through 6 for Saturday.
        switch(iDw)
        {
        case 0:
        	dayName="یکشنبه";
        	break;
        case 1:
        	dayName="دوشنبه";
        	break;
        case 2:
        	dayName="\u0633\u0647\u200c\u0634\u0646\u0628\u0647";
        	break;
        case 3:
        	dayName="چهارشنبه";
        	break;
        case 4:
        	dayName="پنجشنبه";
        	break;
        case 5:
        	dayName="جمعه";
        	break;
        case 6:
        	dayName="شنبه";
        	break;
        }
	}
}
