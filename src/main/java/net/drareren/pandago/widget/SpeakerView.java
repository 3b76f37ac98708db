/*
 * A tappable voice-message widget that shows the clip length and an animated speaker while a clip
 * plays. Tapping the background starts the animation. It then plays the cached file for
 * voiceOrder, or downloads the clip through SpeakerVoiceCallback, which plays it if the animation
 * is still running. A second tap stops both. playFile registers the view on the default EventBus,
 * and a BooleanValue event unregisters it and resets the animation.
 */
package net.drareren.pandago.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.File;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.audio.AudioPlayer;
import net.drareren.pandago.model.navigation.BooleanValue;
import net.drareren.pandago.util.NetUtils;

public class SpeakerView extends FrameLayout implements View.OnClickListener
{
    private ImageView background;
    private TextView lengthText;
    /**
     * Package-visible so SpeakerVoiceCallback can check isRunning before playing a downloaded
     * clip. The running state of this animation serves as the view's playing flag.
     */
    AnimationDrawable animation;
    private AudioPlayer audioPlayer;
    private String voiceLength;
    /**
     * Must be set through setVoiceOrder before a tap. It selects both the cached file and the clip
     * to download.
     */
    int voiceOrder;

    public SpeakerView(Context context)
    {
        super(context);
        initViews();
    }

    public SpeakerView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        initViews();
    }

    private void initViews()
    {
        setFocusable(false);
        setFocusableInTouchMode(false);
        View view = View.inflate(getContext(), R.layout.view_speaker, this);

        ImageView frameAnimation = ButterKnife.findById(view, R.id.speaker_anim);
        background = ButterKnife.findById(view, R.id.speaker_background);
        lengthText = ButterKnife.findById(view, R.id.speaker_text);

        background.setOnClickListener(this);
        // The frame animation is the ImageView's background drawable, so the layout must give it
        // an AnimationDrawable background or this cast fails.
        animation = (AnimationDrawable)frameAnimation.getBackground();
    }

    final void playFile(File file)
    {
        // Registers before playback so the BooleanValue event that ends it reaches
        // onEventMainThread, which undoes this registration.
        de.greenrobot.event.EventBus.getDefault().register(this);
        audioPlayer = new AudioPlayer(file);
        audioPlayer.play();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.speaker_background)
        {
            // A tap while the animation runs counts as a stop, so it halts both the animation and
            // any player that is playing.
            if (animation.isRunning())
            {
                stopAnimation();
                stopPlayback();
            }
            else
            {
                startAnimation();
                File audioFile = AppUtils.getVoiceFile(voiceOrder);
                if (audioFile.exists())
                {
                    playFile(audioFile);
                }
                else
                {
                    // The animation keeps running during the download. SpeakerVoiceCallback stops
                    // it if the request or the file write fails.
                    NetUtils.createOrderService().getVoice(voiceOrder, new SpeakerVoiceCallback(this));
                }
            }
        }
    }

    private void stopPlayback()
    {
        if (audioPlayer != null && audioPlayer.isPlaying())
        {
            audioPlayer.stop();
        }
    }

    void stopAnimation()
    {
        animation.stop();
        animation.selectDrawable(0);
    }

    private void startAnimation()
    {
        animation.start();
    }

    public void onEventMainThread(BooleanValue value)
    {
        // Removing the sticky event keeps it from being delivered again on a later register. Then
        // the view unregisters and the speaker returns to its first frame.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(value);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        stopAnimation();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // A null length shows a plain 0, without the closing mark that setVoiceLength adds.
        lengthText.setText(voiceLength == null ? "0" : voiceLength + "\u201d");
    }

    public void setVoiceLength(String voiceLength)
    {
        this.voiceLength = voiceLength;
        if (lengthText != null)
        {
            lengthText.setText(this.voiceLength + "\u201d");
        }
        // Setting a length also stops the animation and shows its first frame. A player started
        // earlier keeps playing.
        stopAnimation();
    }

    public void setVoiceOrder(int voiceOrder)
    {
        this.voiceOrder = voiceOrder;
    }
}
