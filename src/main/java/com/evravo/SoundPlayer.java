/*
 * Preloads two countdown cues into one static SoundPool and plays them by raw resource id, gated
 * by a global on/off flag. init must run before playSound, because soundMap is null until then.
 * SoundPool loads samples asynchronously, so a play right after init can be silent.
 */
package com.evravo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evravo.eyesrelax.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    private static SoundPool soundPool;
    private static Map<Integer, Integer> soundMap; // 用于存储声音资源ID和SoundPool ID
    private static Context context;

    /**
     * Global mute switch checked by every playSound; it starts true and is kept only in memory.
     */
    private static boolean soundSt = true;

    // 初始化声音池
    public static void init(Context context) {
        SoundPlayer.context = context;
        initSound();
    }

    private static void initSound() {
        // 创建 SoundPool

            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap<>();

        // 在这里添加你需要加载的声音文件
        soundMap.put(R.raw.event_countdown, soundPool.load(context, R.raw.event_countdown, 1));
        soundMap.put(R.raw.event_countdown_finish, soundPool.load(context, R.raw.event_countdown_finish, 1));
    }

    // 播放声音
    public static void playSound(int soundId) {

        if(!soundSt)
            return;

        // Ids not loaded in initSound find no entry and are ignored.
        Integer sampleId = soundMap.get(soundId);
        if (sampleId != null) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(sampleId, 1, 1, 1, 0, 1);
        }
    }

    public static boolean isSoundSt() {
        return soundSt;
    }

    public static void setSoundSt(boolean soundSt) {
        SoundPlayer.soundSt = soundSt;
    }

    public static void event_countdown_sound()
    {
        playSound(R.raw.event_countdown);//置提示音
    }

    public static void event_countdown_finish_sound()
    {
        playSound(R.raw.event_countdown_finish);//置提示音
    }
}
