/*
 * Builds NDEF text records and reads the texts back out of an NFC intent using the same
 * status-byte layout both ways, and offers a dialog that sends the user to the wireless settings.
 * resolveIntent filters the intent by action, walks every record of every NDEF message it carries,
 * decodes the text ones and shows what it found in a long toast before returning it. Only the
 * activity is stored.
 */
package com.veltetra.seif.controller.APP.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * NDEF text records (NFC Forum RTD Text): a status byte (bit 7 set for UTF-16, low six bits the
 * language code length), the language code, then the text. Nothing is read from the context until
 * a method runs.
 */
public class NFCLectura {

    private final Activity activity;

    public NFCLectura(Activity activity, Context context) {
        this.activity = activity;
    }

    /**
     * For the locale "es" and UTF-8 the status byte is 0 + 2 = 2, followed by "es" and the text
     * bytes; with UTF-16 it is 128 + 2 = 130. Java's UTF_16 charset writes a byte-order mark
     * before the text, and the same charset on the reading side consumes it.
     */
    public NdefRecord newTextRecord(String text, Locale locale, boolean encodeInUtf8) {
        byte[] langBytes = locale.getLanguage().getBytes(StandardCharsets.US_ASCII);
        byte[] textBytes = text.getBytes(encodeInUtf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) ((encodeInUtf8 ? 0 : (1 << 7)) + langBytes.length);
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);
    }

    /**
     * Returns the texts of the NDEF text records an NFC intent carries and shows them; other
     * intents give an empty list.
     */
    public List<String> resolveIntent(Intent intent) {
        List<String> textos = new ArrayList<>();
        String action = intent.getAction();
        // Any of the three NFC discovery actions is accepted; any other action returns the empty
        // list without reading the extras.
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            return textos;
        }
        // A null extra skips decoding and leaves the list empty, so no toast is shown.
        Parcelable[] mensajes = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (mensajes != null) {
            for (Parcelable mensaje : mensajes) {
                for (NdefRecord record : ((NdefMessage) mensaje).getRecords()) {
                    byte[] payload = record.getPayload();
                    if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
                        // The text starts after the status byte and the language code: for the
                        // payload 2, 'e', 's', 'H', 'i' the length field is 2, so 5 - 1 - 2 = 2
                        // bytes are read from offset 3, giving "Hi". Records of other types or
                        // with an empty payload are skipped.
                        Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
                        int langLength = payload[0] & 0x3F;
                        textos.add(new String(payload, 1 + langLength, payload.length - 1 - langLength, charset));
                    }
                }
            }
        }
        if (!textos.isEmpty()) {
            Toast.makeText(activity, TextUtils.join("\n", textos), Toast.LENGTH_LONG).show();
        }
        return textos;
    }

    public void showWirelessSettingsDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("NFC desactivado")
                .setMessage("Active NFC en los ajustes para leer las etiquetas.")
                .setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
