/*
 * Reads the student's name and StudentGUID from shared preferences and renders the GUID twice with
 * ZXing: as a 400×400 QR code and as a 600×150 Code 128 bar code. If no GUID is stored, or
 * encoding throws a WriterException, the early return is skipped and the alert message view is
 * made visible instead.
 */
package com.dalbenia.chirec.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.chirec.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * The student's QR and bar code (title from the manifest): the StudentGUID that the profile fetch
 * stored, as a QR code and a Code 128 bar code under the student's name; the no-data text when
 * none is stored.
 */
public class StudentQRAndBarCodeActivity extends AppCompatActivity {

    public ImageView qrCodeImage;
    public ImageView barCodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_qr_bar_code);
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        ((TextView) findViewById(R.id.txv_student_name)).setText(prefs.getString("Name", ""));
        qrCodeImage = findViewById(R.id.img_qr_code);
        barCodeImage = findViewById(R.id.img_bar_code);
        String studentGuid = prefs.getString("StudentGUID", "");
        if (studentGuid.length() > 0) {
            try {
                qrCodeImage.setImageBitmap(draw(studentGuid, BarcodeFormat.QR_CODE, 400, 400));
                barCodeImage.setImageBitmap(draw(studentGuid, BarcodeFormat.CODE_128, 600, 150));
                // Returning here is what keeps the alert hidden; the alert line runs only for an
                // empty GUID or a WriterException.
                return;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.alert_message_text).setVisibility(View.VISIBLE);
    }

    /**
     * Turns the encoded matrix into a pixel array row by row, at index y × width + x, one pixel
     * per matrix cell: set cells become black and the rest white.
     */
    private static Bitmap draw(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The loops use the matrix's own width and height, not the requested ones, so the pixel
        // array always matches what the encoder returned.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 stores two bytes per pixel and no alpha, which is enough for black and white.
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
    }
}
