/*
 * Receives the raw voice clip that SpeakerView requested. On HTTP 200 it writes the body to the
 * clip's cache file and plays it through SpeakerView. An I/O error, another status or a transport
 * failure stops the speaker animation and reports the problem to the user.
 */
package net.drareren.pandago.widget;

import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.util.BitmapUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SpeakerVoiceCallback implements Callback<Response>
{
    final SpeakerView speakerView;

    SpeakerVoiceCallback(SpeakerView speakerView)
    {
        this.speakerView = speakerView;
    }

    @Override
    public void success(Response body, Response response)
    {
        handleVoiceResponse(body, response);
    }

    @Override
    public void failure(RetrofitError error)
    {
        // Stopping the animation leaves the view ready for another tap after the error is shown.
        speakerView.stopAnimation();
        NetUtils.showRetrofitError(error);
    }

    public void handleVoiceResponse(Response body, Response response)
    {
        if (response.getStatus() == 200)
        {
            try
            {
                InputStream inputStream = response.getBody().in();
                File voiceFile = AppUtils.getVoiceFile(speakerView.voiceOrder);
                // The clip is saved to the same file SpeakerView checks first, so later taps play
                // it without downloading again.
                File file = BitmapUtils.writeStreamToFile(inputStream, voiceFile);
                // A stop tapped during the download leaves the file cached and plays nothing.
                if (speakerView.animation.isRunning()) speakerView.playFile(file);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // Reading the stream or writing the file failed, so the speaker is reset and a
                // cannot-play toast is shown instead.
                speakerView.stopAnimation();
                Toast.makeText(speakerView.getContext(), R.string.msg_cannot_play_voice, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            speakerView.stopAnimation();
            NetUtils.showHttpResponseError(response);
        }
    }
}
