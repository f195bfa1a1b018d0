/*
 * Builds a full-screen popup that holds a date picker limited to dates from today up to one month
 * ahead, and writes the picked date into the given TextView. Sure writes the text and closes the
 * popup, while cancel and the outside area only close it; the caller must show the returned
 * window.
 */
package com.zalvomex.huipin.tools;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvomex.huipin.R;

import java.util.Calendar;
import java.util.Date;

public class AppUtils {
	public static PopupWindow makeDatePickerWindow(final Context con, final TextView tv) {
		View view = LayoutInflater.from(con).inflate(R.layout.pop_datepicker, null);
		final PopupWindow window = new PopupWindow(view);
		TextView tv_sure = view.findViewById(R.id.tv_sure);
		TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_outside=view.findViewById(R.id.tv_outside);
		Date date=new Date();
		Calendar cl=Calendar.getInstance();
		cl.setTime(date);
		// Subtracting the current hour moves the time back to the hour of midnight but keeps
		// minutes and seconds: 14:25:10 becomes 00:25:10 on the same day.
		cl.add(Calendar.HOUR_OF_DAY,-date.getHours());
		Date mindate=cl.getTime();
		// Calendar clamps the day when the next month is shorter, so the 31st moves to that
		// month's last day.
		cl.add(Calendar.MONTH,1);
		Date maxdate=cl.getTime();
		Log.d("SurgeryTimeActivity", "mindate:"+mindate.getTime());
		Log.d("SurgeryTimeActivity", "maxdate:"+maxdate.getTime());
		final DatePicker picker=view.findViewById(R.id.datepicker);
		picker.setMinDate(mindate.getTime());
		picker.setMaxDate(maxdate.getTime());
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.tv_sure:
						Date now=new Date();
						Log.d("PopUtils", "now:"+now.getTime());
						// getMonth is zero-based, hence +1; parts have no zero padding, so month
						// index 2 and day 5 give "year-3-5".
						String stime=picker.getYear()+"-"+(picker.getMonth()+1)+"-"+picker.getDayOfMonth();
						// This Date constructor takes the year minus 1900 and a zero-based month;
						// sd is only logged.
						Date sd=new Date(picker.getYear()-1900,picker.getMonth(),picker.getDayOfMonth());
						Log.d("PopUtils", "stime:"+sd.getTime());
						tv.setText(stime);
						if (window.isShowing()) {
							window.dismiss();
						}
						break;
                    case R.id.tv_outside:
                        if (window.isShowing()) {
                            window.dismiss();
                        }
                        break;
					case R.id.tv_cancel:
						if (window.isShowing()) {
							window.dismiss();
						}
						break;
					default:
						break;
				}
			}
		};
		tv_sure.setOnClickListener(listener);
		tv_cancel.setOnClickListener(listener);
		tv_outside.setOnClickListener(listener);
		window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		return window;

	}
}
