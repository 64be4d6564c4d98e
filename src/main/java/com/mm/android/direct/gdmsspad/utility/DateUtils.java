package com.mm.android.direct.gdmsspad.utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils 
{
	/**
	 * 从以yyyyMMddHHmmss加四位扩展名结尾的文件名中取出时间(HH:mm:ss)，失败时返回空字符串
	 * @param recordFileName 文件名
	 * @return
	 */
	public static String extractTimeOfDay(String recordFileName){
		String ret = "";
		try
		{
			int length = recordFileName.length();
			// Takes the 14 characters before a 4-character extension, e.g.
			// "rec_20140102030405.dav" gives "20140102030405".
			recordFileName = recordFileName.substring(length - 18, length - 4);
			// This format uses the default locale, unlike formatDate. Any failure, including names
			// shorter than 18 characters, returns "".
			SimpleDateFormat sdfSrc = new SimpleDateFormat("yyyyMMddHHmmss");
			Date temp = sdfSrc.parse(recordFileName);
			SimpleDateFormat sdfDst = new SimpleDateFormat("HH:mm:ss");
			ret = sdfDst.format(temp);
		}catch(Exception ex){			
		}
		return ret;
	}
	
	/**
	 * 以期望的形式格式化日期
	 * @param date  待格式化的日期
	 * @param fromatStr   格式化模式如 yyyy/MM/dd
	 * @return  String  格式化后的字符串
	 */
	public static String formatDate(Date date  , String fromatStr)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(fromatStr , Locale.US);
		
		String d = sdf.format(date);
		return d;
		
		
	}
	
	/**
	 * 把String类型的时间信息转为Date类型
	 * @param date 待格式化的日期
	 * @param fromatStr 格式化模式如 yyyy/MM/dd ,必须要与待格式化的data模式一致才行
	 * @return
	 */
	public static Date parseDate(String date , String fromatStr)
	{
		DateFormat format = new SimpleDateFormat(fromatStr);  
        Date resultDate = null;  
        try {  
        	// If parsing fails, null is returned, so callers have to check for it.
        	resultDate = format.parse(date);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }
  
        return resultDate;
		
		
	}
	
	/**
	 * 对日期进行相加
	 * @param amount  待增加的数目，并不一定是加
	 * @param time   时间属性，如 Calendar.DATE , Calendar.MONTH等
	 * @return  Date  返回相加后的结果
	 */
	public static Date addToDate(Date date  ,int time , int amount)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// amount can be negative to move the date backwards; overflowing fields roll into the
		// higher ones.
		c.add(time, amount);
		Date rvtTm = c.getTime();
		return rvtTm;
		
	}
}
