/*
 * A four-state PIN screen: mode decides which fields showMode displays and what onOk checks and
 * saves. The first state depends only on whether SettingPreferences holds a PIN. UNLOCK and FORGOT
 * both lead to NEW_PIN on success, and SET_PIN and NEW_PIN share one save path. The changepass
 * flag changes only the UNLOCK prompt and what follows a saved new PIN.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import renvevel.tube.app.DataHideMAinn.SettingPreferences;
import renvevel.tube.app.R;

/**
 * The lock in front of DataHideActivity. With no PIN stored it sets one (twice) with a security
 * question and answer; otherwise it asks for the PIN, or for the answer after "Forgot PIN", and
 * then for a new PIN. With MyPrefsFile "changepass" true (from Settings) the right PIN leads to a
 * new PIN and the screen closes once it is saved.
 */
public class PasscodeActivity extends AppCompatActivity {

    /**
     * Mode values; showMode stores one in mode and onOk branches on it.
     */
    static final int SET_PIN = 0, UNLOCK = 1, FORGOT = 2, NEW_PIN = 3;
    int mode;
    boolean changepass;
    TextView passcode_message;
    EditText passcode_pin, passcode_confirm, passcode_answer;
    Spinner passcode_question;
    Button passcode_ok, passcode_forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        passcode_message = findViewById(R.id.passcode_message);
        passcode_pin = findViewById(R.id.passcode_pin);
        passcode_confirm = findViewById(R.id.passcode_confirm);
        passcode_question = findViewById(R.id.passcode_question);
        passcode_answer = findViewById(R.id.passcode_answer);
        passcode_ok = findViewById(R.id.passcode_ok);
        passcode_forgot = findViewById(R.id.passcode_forgot);
        // Read once here, so a change to the flag while this screen is open is not seen until the
        // activity is created again.
        changepass = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("changepass", false);
        // Only a null stored PIN starts SET_PIN; any other value starts UNLOCK.
        showMode(SettingPreferences.getpasscode(this) == null ? SET_PIN : UNLOCK);
        passcode_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        passcode_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(FORGOT);
            }
        });
    }

    void showMode(int m) {
        mode = m;
        // Each switch clears all three fields, so nothing typed carries over into the next mode.
        passcode_pin.setText("");
        passcode_confirm.setText("");
        passcode_answer.setText("");
        passcode_pin.setVisibility(m == FORGOT ? View.GONE : View.VISIBLE);
        passcode_confirm.setVisibility(m == SET_PIN || m == NEW_PIN ? View.VISIBLE : View.GONE);
        passcode_question.setVisibility(m == SET_PIN ? View.VISIBLE : View.GONE);
        passcode_answer.setVisibility(m == SET_PIN || m == FORGOT ? View.VISIBLE : View.GONE);
        passcode_forgot.setVisibility(m == UNLOCK ? View.VISIBLE : View.GONE);
        if (m == SET_PIN) {
            passcode_message.setText(R.string.passcode_set);
        } else if (m == UNLOCK) {
            passcode_message.setText(changepass ? R.string.passcode_current : R.string.passcode_enter);
        } else if (m == FORGOT) {
            // The stored question number is 1-based, because SET_PIN saves the spinner position
            // plus one: a stored 3 shows the array entry at index 2.
            passcode_message.setText(getResources().getStringArray(R.array.security_questions)[SettingPreferences.getsecurityquestionNumber(this) - 1]);
        } else {
            passcode_message.setText(R.string.passcode_new);
        }
    }

    void onOk() {
        String pin = passcode_pin.getText().toString();
        // The answer is trimmed both when it is saved in SET_PIN and when it is checked in FORGOT,
        // so surrounding spaces never decide a match; the PIN is compared exactly as typed.
        String answer = passcode_answer.getText().toString().trim();
        if (mode == UNLOCK) {
            if (!pin.equals(SettingPreferences.getpasscode(this))) {
                Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            } else if (changepass) {
                showMode(NEW_PIN);
            } else {
                openHiddenVideos();
            }
        } else if (mode == FORGOT) {
            if (answer.equals(SettingPreferences.getsecurityanswer(this))) {
                showMode(NEW_PIN);
            } else {
                Toast.makeText(this, "Wrong Answer", Toast.LENGTH_SHORT).show();
            }
        } else if (pin.isEmpty() || !pin.equals(passcode_confirm.getText().toString())) {
            Toast.makeText(this, "Enter the same PIN twice", Toast.LENGTH_SHORT).show();
        } else if (mode == SET_PIN && answer.isEmpty()) {
            Toast.makeText(this, "Enter the answer", Toast.LENGTH_SHORT).show();
        } else {
            SettingPreferences.savepasscode(this, pin);
            if (mode == SET_PIN) {
                SettingPreferences.savesecurityquestionNumber(this, passcode_question.getSelectedItemPosition() + 1);
                SettingPreferences.savesecurityanswer(this, answer);
                // Marks that a PIN exists; VideoFolder.isLoginForHide checks this flag before
                // hiding.
                SharedPreferences.Editor editor = getSharedPreferences("checkbox", MODE_PRIVATE).edit();
                editor.putBoolean("isLogin", true);
                editor.commit();
            }
            Toast.makeText(this, "PIN Saved", Toast.LENGTH_SHORT).show();
            // With changepass set, a new PIN reached through UNLOCK or FORGOT closes the screen;
            // every other save, including a first PIN, opens the hidden videos.
            if (changepass && mode == NEW_PIN) {
                finish();
            } else {
                openHiddenVideos();
            }
        }
    }

    void openHiddenVideos() {
        // finish takes the lock screen off the back stack, so Back from DataHideActivity does not
        // return to it.
        startActivity(new Intent(this, DataHideActivity.class));
        finish();
    }
}
