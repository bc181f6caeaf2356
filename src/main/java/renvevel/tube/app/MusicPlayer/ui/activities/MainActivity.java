package renvevel.tube.app.MusicPlayer.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
