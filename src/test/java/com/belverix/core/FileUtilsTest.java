/*
 * Exercises FileUtils under Robolectric: reading text from an asset given as a jar:file URL into
 * the APK and from ordinary files, checking existence, saving and reading text on external
 * storage, and compressing text to gzip wrapped in Base64. The asset checks run only after a
 * BaseActivity has been set up, and the external-storage test switches the reported mount state to
 * see how reads react.
 */
package com.belverix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void readsAssetPathsAndPlainFiles() throws Exception {
        Robolectric.buildActivity(BaseActivity.class).setup();
        String asset = "jar:file:///data/app/base.apk!/assets/37wan_config.xml";
        // The "!/assets/" part of the URL picks out the bundled config asset; only one known tag
        // is checked, not the whole text.
        assertTrue(FileUtils.getFileText(asset).contains("<gameid>1007876</gameid>"));
        assertTrue(FileUtils.isFileExists(asset));
        assertFalse(FileUtils.isFileExists("jar:file:///data/app/base.apk!/assets/missing.xml"));

        File file = File.createTempFile("plain", ".txt");
        Files.write(file.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        assertEquals("plain text", FileUtils.getFileText(file.getPath()));
        assertTrue(FileUtils.isFileExists(file.getPath()));
        file.delete();
        // Once the file is deleted, getFileContent must give null rather than an empty value, and
        // isFileExists must turn false.
        assertNull(FileUtils.getFileContent(file.getPath()));
        assertFalse(FileUtils.isFileExists(file.getPath()));
    }

    @Test
    public void externalTextIsWrittenAndReadBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Before anything is written, reading a slot gives an empty string, not null.
        assertEquals("", FileUtils.ReadTextExternal("save_slot"));
        FileUtils.WriteTextExternal("level 12", "save_slot");
        assertEquals("level 12", FileUtils.ReadTextExternal("save_slot"));

        // With storage reported removed, the read gives an empty string even though a value was
        // written, so the mount state is checked on every read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", FileUtils.ReadTextExternal("save_slot"));
    }

    @Test
    public void compressForGzipGivesBase64OfGzip() throws Exception {
        String zipped = FileUtils.CompressForGzip("hello hello hello");
        // The two layers are undone in reverse order: Base64 with DEFAULT flags first, then gzip,
        // and the bytes are read as UTF-8.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(zipped, Base64.DEFAULT)))) {
            assertEquals("hello hello hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Empty input gives null rather than the encoding of an empty gzip stream.
        assertNull(FileUtils.CompressForGzip(""));
    }
}
