/*
 * Receives the media scanner's callback and stores the scanned file's path and content Uri on the
 * experience editor.
 */
package com.peltanex.nby.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener
  implements MediaScannerConnection.OnScanCompletedListener
{
  final AddExperenceTableActivity activity;

  MediaScanListener(AddExperenceTableActivity paramAddExperenceTableActivity)
  {
    this.activity = paramAddExperenceTableActivity;
  }

  @Override
  public void onScanCompleted(String paramString, Uri paramUri)
  {
    // A failed scan passes a null Uri, which is stored as is and replaces any earlier photoUri.
    activity.photoUri = paramUri;
    activity.photoPath = paramString;
  }
}
