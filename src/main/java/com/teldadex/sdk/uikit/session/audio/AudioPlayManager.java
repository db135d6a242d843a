package com.teldadex.sdk.uikit.session.audio;

import android.content.Context;

import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.media.audio.BaseAudioManager;
import com.teldadex.sdk.uikit.common.media.model.MediaItem;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.media.player.AudioPlayer;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Process-wide audio player for messages that can chain into the next unread incoming voice
 * message.
 */
public class AudioPlayManager extends BaseAudioManager<IMMessage> {

    private static AudioPlayManager instance;
    boolean autoPlayNext = false;
    com.teldadex.sdk.uikit.session.module.list.MsgAdapter messageAdapter = null;
    IMMessage nextMessage = null;

    private AudioPlayManager(Context context) {
        super(context, true);
    }

    /**
     * Turns off auto-play and drops the adapter and cursor message, so no further message is
     * chained.
     */
    final void resetPlayState() {
        setPlayState(false, null, null);
    }

    /**
     * Null unless playback is running and the current item wraps a message.
     */
    public IMMessage getPlayingMessage() {
        if (isPlaying() && AudioMessageItem.class.isInstance(playingItem)) {
            return ((AudioMessageItem) playingItem).getMessage();
        } else {
            return null;
        }
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
    }

    /**
     * The context argument is ignored; the single instance is built from LoginHelper.getContext().
     */
    public static AudioPlayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager(LoginHelper.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Installs AudioPlayListener so completion can continue with the next unread audio.
     */
    @Override
    protected void setOnPlayListener(MediaItem item, AudioCallback callback) {
        this.audioCallback = callback;
        BaseAudioManager<IMMessage>.PlayListener listener = new AudioPlayListener(this,
                this.audioPlayer, item);
        listener.setAudioCallback(callback);
        this.audioPlayer.setOnPlayListener(listener);
    }

    @Override
    public void startPlayAudioDelay(long timeBase, IMMessage Message, AudioCallback callback,
            int earPhoneMode) {
        playMessage(Message, callback, earPhoneMode, true, timeBase);
    }

    /**
     * Playback needs external storage, so it stops with a toast when that is absent. The message
     * is marked read and saved only if playback actually started.
     */
    private void playMessage(IMMessage Message, AudioCallback callback,
            int earPhoneMode, boolean needCheckReceipt, long timeBase) {
        if (!StorageUtil.isExternalStorageExist()) {
            GlobalToastUtils.showNormalShort(R.string.sdcard_not_exist_error);
            return;
        }
        if (startPlayAudio(new AudioMessageItem(Message),
                callback, earPhoneMode, needCheckReceipt, timeBase)) {
            if (isUnreadAudio(Message)) {
                Message.setStatus(MsgStatusEnum.read);
                UcSTARSDKClient.getService(MsgService.class).updateIMMessageStatus(Message);
            }
        }
    }

    /**
     * Finds the first unread incoming audio at or after currentMsg. If currentMsg is not in the
     * list, the search starts from index 0. Example: [A, B(current, already read), C(text),
     * D(unread audio)] gives startIndex 1 and plays D at index 3. Returns true only when playback
     * was started.
     */
    private boolean playFromList(com.teldadex.sdk.uikit.session.module.list.MsgAdapter adapter,
            IMMessage currentMsg) {
        List<IMMessage> items = adapter.getItems();
        int startIndex = 0;
        int playPosition = -1;

        for (int i = 0; i < items.size(); i++) {
            IMMessage message = items.get(i);
            if (message.equals(currentMsg)) {
                startIndex = i;
                break;
            }
        }

        for (int i = startIndex; i < items.size(); i++) {
            IMMessage message = items.get(i);
            if (isUnreadAudio(message)) {
                playPosition = i;
                break;
            }
        }

        if (playPosition != -1) {
            IMMessage playPoMessage = items.get(playPosition);
            AudioAttachment attachment = (AudioAttachment) playPoMessage.getAttachment();
            if (instance != null && attachment != null) {
                if (playPoMessage.getAttachStatus() != AttachStatusEnum.transferred) {
                    resetPlayState();
                    return false;
                }
                if (playPoMessage.getStatus() != MsgStatusEnum.read) {
                    playPoMessage.setStatus(MsgStatusEnum.read);
                    UcSTARSDKClient.getService(MsgService.class)
                            .updateIMMessageStatus(playPoMessage);
                }
                // Chained playback skips the receipt check and starts at time base 0.
                instance
                        .playMessage(playPoMessage, null, getEarPhoneMode(), false, 0);
                // The played message becomes the cursor for the next completion.
                nextMessage = items.get(playPosition);
                // Refreshes rows so the read state and playing marker redraw.
                adapter.notifyDataSetChanged();
                return true;
            }
        } else {
            // No unread audio remains, so the chain ends.
            resetPlayState();
        }
        return false;
    }

    public void setPlayState(boolean autoPlayNext,
            com.teldadex.sdk.uikit.session.module.list.MsgAdapter adapter,
            IMMessage nextMessage) {
        this.autoPlayNext = autoPlayNext;
        this.messageAdapter = adapter;
        this.nextMessage = nextMessage;
    }

    public boolean isUnreadAudio(IMMessage item) {
        return item.getMsgType() == MsgTypeEnum.audio
                && item.getDirect() == MsgDirectionEnum.In
                && item.getAttachStatus() == AttachStatusEnum.transferred
                && item.getStatus() != MsgStatusEnum.read;
    }

    /**
     * Completion listener that tries to chain into the next unread audio before reporting the end.
     */
    class AudioPlayListener extends BaseAudioManager<IMMessage>.PlayListener {

        final AudioPlayManager manager;

        AudioPlayListener(AudioPlayManager manager, AudioPlayer audioPlayer,
                MediaItem item) {
            manager.super(audioPlayer, item);
            this.manager = manager;
        }

        @Override
        public void onCompletion() {
            // Events from a player that is no longer valid are ignored.
            if (!isPlayerValid()) {
                return;
            }

            manager.resetAudioController(item);
            boolean isPlayed = false;
            if (manager.autoPlayNext && manager.messageAdapter != null
                    && manager.nextMessage != null) {
                isPlayed = manager.playFromList(manager.messageAdapter,
                        manager.nextMessage);
            }

            // onEndPlay and onPlaybackEnd fire only when nothing further was started, so a chain
            // reports a single end.
            if (!isPlayed) {
                if (callback != null) {
                    callback.onEndPlay(manager.playingItem);
                }

                manager.onPlaybackEnd();
            }
        }

        @Override
        public void onError(String errorInfo) {
            if (!isPlayerValid()) {
                return;
            }
            super.onError(errorInfo);
            // After an error or interrupt, auto-play is cleared so no queued message starts
            // afterwards.
            manager.resetPlayState();
        }

        @Override
        public void onInterrupt() {
            if (!isPlayerValid()) {
                return;
            }
            super.onInterrupt();
            manager.resetPlayState();
        }
    }
}
