/*
 * ListActivity declaring fields for a URL box, parse, play and stop buttons, a MediaPlayer and a
 * path list; onCreate only calls the superclass, so none of them are set up.
 */
package com.example.haoyunhl.utils.Video;

import android.app.ListActivity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

public class InternetAudioDemo extends ListActivity {
    private int currPosition = 0;     //当前播放音乐的路径位置，默认从0开始
    private EditText editUrl; // 网络视频路径编辑框
    private Button btnParse, btnPlay, btnStop;    //解析、播放、停止按钮
    private MediaPlayer player;
    private List<String> pathList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
