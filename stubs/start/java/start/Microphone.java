// Stand-in for the phone's microphone (a device): a recording the app stops holds AMR "no data" frames.
package start;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // Unlike Android's MediaRecorder, which keeps captured audio, this stop writes a fixed
        // header and 50 bytes.
        byte[] frames = new byte[50];
        Arrays.fill(frames, (byte) 0x7C);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            out.write(frames);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
