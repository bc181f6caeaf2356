package renvevel.tube.app.DataActivityMain;

import androidx.appcompat.app.AppCompatActivity;

public class ScannQRDataa extends AppCompatActivity {
}
