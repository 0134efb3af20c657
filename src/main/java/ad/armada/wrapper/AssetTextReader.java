/*
 * Reads a text asset bundled with the app, with its name taken from Strings.get, and returns its
 * whole content as one string to serve as the placement name. If the asset cannot be opened, the
 * method returns null instead of throwing.
 */
package ad.armada.wrapper;

import android.content.Context;

import ad.api.PlacementNameResolver;
import app.di.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetTextReader implements PlacementNameResolver {

    @Override
    public String resolveName(Context context) {
        Strings.get("");
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        String val = null;

        // If the open fails with an IOException, is stays null, and the check below then returns
        // null.
        try {
            is = context.getAssets().open(Strings.get(""));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (is == null) {
            return val; // null
        }

        try {
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            // Lines are joined with no separator, so an asset holding "a", a newline and "b" gives
            // "ab", and an empty asset gives "".
            StringBuffer buffer = new StringBuffer();
            String line = reader.readLine();
            while (line != null) {
                buffer.append(line);
                line = reader.readLine();
            }

            val = buffer.toString();

        } catch (IOException e) {
            // A read failure leaves val null, so the caller gets null and never a partial text.
            e.printStackTrace();
        } finally {
            // The finally block runs after both a good read and a failed one; is cannot be null
            // here because that case returned earlier.
            try {
                is.close();
            } catch(IOException ignal) {
                ignal.printStackTrace();
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException isre) {
                    isre.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException isre) {
                    isre.printStackTrace();
                }
            }
        }

        return val;
    }
}
