/*
 * Lets the user pick an image, decodes a QR code in it with ZXing, and passes the decoded text to
 * SearchActivityDataaa as WebSearchUrl. The picker opens at once and again from the button, and
 * the screen stays open until a code is decoded.
 */
package renvevel.tube.app.DataActivityMain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import renvevel.tube.app.R;

/**
 * Reads a QR code from a picked image and opens its text in the browser.
 */
public class ScannQRDataa extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scann_qr);
        findViewById(R.id.scan_qr_pick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        pickImage();
    }

    void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick is ignored, with no toast.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            // RGBLuminanceSource takes one packed ARGB int per pixel in row order, so a 640x480
            // image needs 307200 of them.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The text is passed on as it is; SearchActivityDataaa loads it directly.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            Intent intent = new Intent(this, SearchActivityDataaa.class);
            intent.putExtra("WebSearchUrl", text);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "No QR code found in this image", Toast.LENGTH_SHORT).show();
        }
    }
}
