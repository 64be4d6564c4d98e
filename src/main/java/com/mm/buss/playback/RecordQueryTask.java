/*
 * Background task that checks whether the logged-in user holds the replay right for one channel.
 * It then asks RecordDownloader to fill the shared record list for a time range and maps the
 * outcome to a result code, which it passes to PictureCallback.onQueryResult with the count
 * object.
 */
package com.mm.buss.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.config.NetConfigManager;
import com.mm.buss.task.BaseTask;
import com.mm.data.KeyValuePair;
import com.mm.data.ValueFlagPair;
import com.mm.device.DeviceInfo;

import java.util.List;
import java.util.Locale;

public class RecordQueryTask extends BaseTask {
  private int channelIndex = 0;
  private NET_TIME startTime;
  private NET_TIME endTime;
  private Integer resultCount;
  private List<NET_RECORDFILE_INFO> records;
  private PictureCallback callback;

  public RecordQueryTask(DeviceInfo device, int channelIndex, NET_TIME startTime, NET_TIME endTime, Integer resultCount, List<NET_RECORDFILE_INFO> records, PictureCallback callback) {
    this.instance = device;
    this.channelIndex = channelIndex;
    this.startTime = startTime;
    this.endTime = endTime;
    this.resultCount = resultCount;
    this.records = records;
    this.callback = callback;
  }

  @Override
  protected Integer doInBackground(LoginHandle loginHandle, String... params)
  {
    Integer resultCode = Integer.valueOf(0);
    KeyValuePair multiKey = new KeyValuePair();

    multiKey.key = this.instance.getUserName();
    // The right name uses the 1-based channel padded to two digits: channelIndex 0 gives Replay_01
    // and 11 gives Replay_12.
    multiKey.value = ("Replay_" + String.format(Locale.US, "%02d", new Object[] { Integer.valueOf(this.channelIndex + 1) }));

    ValueFlagPair flagPair = new ValueFlagPair();
    Boolean right = Boolean.valueOf(NetConfigManager.getInstance().hasUserRight(loginHandle.handle, multiKey, flagPair));

    // The -7777 flag value is checked first and yields code 2 whatever the right result is; a
    // missing right yields 7.
    if (flagPair.value == -7777) {
      resultCode = Integer.valueOf(2);
    } else if (!right.booleanValue()) {
      resultCode = Integer.valueOf(7);
    } else {
      // The boolean result is not used; the code comes from resultCount: 0 gives 1, -1 gives 2,
      // and any other value keeps 0.
      RecordDownloader.getInstance().queryRecordFiles(loginHandle.handle, this.channelIndex, this.startTime, this.endTime, this.resultCount, this.records);

      if (this.resultCount.intValue() == 0)
        resultCode = Integer.valueOf(1);
      else if (this.resultCount.intValue() == -1) {
        resultCode = Integer.valueOf(2);
      }

    }

    return resultCode;
  }

  protected void onResult(Integer resultCode) {
    // Passes the same count object the constructor received.
    if (this.callback != null)
      this.callback.onQueryResult(resultCode.intValue(), this.resultCount);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    onResult((Integer)result);
  }
}
