/*
 * Adapter that renders the fragment's push messages, each a map of alarm fields, as list rows.
 * Rows are gray when the message is marked read and dark when unread. Each row's id view carries
 * the raw stored message as its hint and the push type as its text, and the item click listener
 * reads both back. Face detection rows also show a picture: a cached thumbnail under currentUser
 * plus alarmId if one exists, otherwise a FacePictureDownloadTask that reports back through
 * onResult, which only logs the outcome.
 */
package com.mm.android.direct.gdmsspad.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.facepush.DownloadResultListener;
import com.mm.buss.facepush.FacePictureDownloadTask;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

class PushMessageAdapter extends BaseAdapter  implements DownloadResultListener {
    private LayoutInflater inflater;

    final PushMessageFragment fragment;

    public PushMessageAdapter(PushMessageFragment pushmessagefragment, Context context) {
        super();
        fragment = pushmessagefragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Result codes: 0 means downloaded, -1 means the picture already existed, and any other value
     * is a failure code that gets logged.
     */
    public void onResult(int result, String picUrl, String thumbPicUrl) {
        if(result == 0) {
            LogHelper.d("DownFacePictureTask", "下载图片成功", null);
        }else if(result == -1){

            LogHelper.d("DownFacePictureTask", "图片已存在，不重复下载", null);
        }
        else {
            LogHelper.d("DownFacePictureTask", "下载图片失败：" + result, null);
        }
    
    }




	@Override
	public int getCount() {
		// Null messages count as an empty list.
		return fragment.messages == null ? 0 : fragment.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PushMessageViewHolder holder;
        // Views are looked up once per inflated row and cached in the row's tag.
        if(convertView == null) {
            holder = new PushMessageViewHolder(this);
            convertView = inflater.inflate(R.layout.push_message_item, null);
            holder.idText = (TextView)convertView.findViewById(R.id.push_id);
            holder.deviceText = (TextView)convertView.findViewById(R.id.push_device);
            holder.timeText = (TextView)convertView.findViewById(R.id.push_time);
            holder.typeText = (TextView)convertView.findViewById(R.id.push_type_name);
            holder.stateIcon = (ImageView)convertView.findViewById(R.id.push_state);
            holder.picture = (ImageView)convertView.findViewById(R.id.push_img);
            convertView.setTag(holder);
        } else {
            holder = (PushMessageViewHolder)convertView.getTag();
        }
        // Every field is read with toString, so each message map must hold all of these keys.
        String devName = fragment.messages.get(position).get("alarmDevice").toString();
        String alarmTime = fragment.messages.get(position).get("alarmTime").toString();
        String eventShow = fragment.messages.get(position).get("alarmShowType").toString();
		String eventsKey = fragment.messages.get(position).get("alarmKeyType").toString();
		String isRead = fragment.messages.get(position).get("alarmRead").toString();
		String alarmId = fragment.messages.get(position).get("alarmId").toString();
        String deviceId = fragment.messages.get(position).get("deviceId").toString();
		String channelNum = fragment.messages.get(position).get("channelNum").toString();
		
        // Only the exact string "1" counts as read; any other value is shown as unread.
        if(isRead.equals("1")) {
            holder.stateIcon.setImageResource(R.drawable.push_message_s);
            holder.deviceText.setTextColor(Color.rgb(198, 198, 198));
            holder.timeText.setTextColor(Color.rgb(198, 198, 198));
            holder.typeText.setTextColor(Color.rgb(198, 198, 198));
        } else {
            holder.stateIcon.setImageResource(R.drawable.push_newmessage_s);
            holder.deviceText.setTextColor(Color.rgb(60, 60, 60));
            holder.timeText.setTextColor(Color.rgb(60, 60, 60));
            holder.typeText.setTextColor(Color.rgb(60, 60, 60));
        }
        String msg = fragment.messages.get(position).get("alarmMsg").toString();
        String pushId = fragment.messages.get(position).get("alarmPushType").toString();
        // The hint holds the raw message string and the text holds the push type;
        // PushMessageItemClickListener reads both back from this first child view.
        holder.idText.setHint(msg);
        holder.idText.setText(pushId);
        holder.deviceText.setText(devName);
        holder.timeText.setText(alarmTime);
        holder.typeText.setText(eventShow);
        
        // Hidden first so that a recycled row does not keep a picture from an earlier face row.
        holder.picture.setVisibility(View.INVISIBLE);
		if (eventsKey.equals("FaceDetection")) {
			holder.picture.setVisibility(View.VISIBLE);
			holder.picture.setImageResource(R.drawable.eventlist_face);
			
			String position_tmp = String.valueOf(position);
			// The row position is stored as a string tag and is also passed to the download task
			// along with the same ImageView.
			holder.picture.setTag(position_tmp);
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			Date date = null;
			// Alarm times must match yyyy-MM-dd HH:mm:ss to get past this parse.
			try {
				date = format.parse(alarmTime);
			} catch (ParseException e) {
				e.printStackTrace();
				return convertView;
			}
			Calendar calendar = Calendar.getInstance();
			// A time that fails to parse returns above with the default face icon, so date is set here.
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			// Builds a 14-digit name, with the year padded to four digits and every other field to
			// two; the zero-based Calendar month is shifted by one, so month index 0 becomes 01.
			String fileName=String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
			
			// The picture and thumbnail sit side by side in a per-alarm folder: currentUser +
			// alarmId + "/" followed by name.jpg and namethumb.jpg.
			String filePath = fragment.currentUser + alarmId + "/";
			String filePath_pic = filePath + fileName + ".jpg";//拼接图片本地绝对路径
			String filePath_thumbPic = filePath + fileName + "thumb.jpg";
			
			File file_pic = new File(filePath_thumbPic);
			// Only the thumbnail's existence is checked; when it exists it is decoded, scaled to
			// 64x64 without filtering and shown, and no download starts.
			if (file_pic.exists()) {
				fragment.bitmap = BitmapFactory.decodeFile(filePath_thumbPic, null);
				// A file that fails to decode leaves the default face icon in place.
				if (fragment.bitmap != null) {
					LogHelper.d("DownFacePictureTask", "alarmId："+alarmId+",本地缩略图已存在，直接显示" + fragment.bitmap.getWidth() +","+fragment.bitmap.getHeight() , null);
					fragment.bitmap = Bitmap.createScaledBitmap(fragment.bitmap, 64, 64, false);
					holder.picture.setImageBitmap(fragment.bitmap);
				}
			} else {
				// deviceId and channelNum must be numeric; the channel is passed minus one, so
				// channel 1 becomes 0.
				int deviceId_tmp = Integer.parseInt(deviceId);
				DeviceInfo info=DeviceDao.getInstance().getDeviceById(deviceId_tmp);
				try {
					FacePictureDownloadTask downPictask=new FacePictureDownloadTask(holder.picture,info,Integer.parseInt(channelNum)-1,position_tmp, filePath, filePath_pic, filePath_thumbPic,alarmTime, this);
					downPictask.execute();
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				}
				
			}
		}
        return convertView;
    }


}
