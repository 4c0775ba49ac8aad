package b.b.b.a.f.h;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the text recognizer stand-in: the recognition engine. It hands the picture to the
 * tesseract program (Debian's tesseract-ocr with tesseract-ocr-eng) and returns the lines it reads,
 * numbered by block and by line within the block. It is operational only when that program runs.
 */
public class l {

    private final File picture;

    public l(Context context, m options) {
        picture = new File(context.getCacheDir(), "recognizer-frame.png");
    }

    /** Whether the tesseract program runs here. */
    public boolean a() {
        try {
            Process process = new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** The lines of text in the bitmap, within the region when it is not empty. */
    public synchronized f[] a(Bitmap bitmap, Jc metadata, h region) {
        if (!region.a.isEmpty()) {
            bitmap = Bitmap.createBitmap(bitmap, region.a.left, region.a.top, region.a.width(), region.a.height());
        }
        List<f> lines = new ArrayList<>();
        try {
            try (OutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "tsv").start();
            // Words in the TSV carry level 5 and their block, paragraph and line numbers; the
            // words of one line are joined with spaces.
            Map<String, f> byLine = new LinkedHashMap<>();
            Map<Integer, Integer> linesInBlock = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] columns = row.split("\t");
                    if (columns.length < 12 || !columns[0].equals("5") || columns[11].trim().isEmpty()) {
                        continue;
                    }
                    int block = Integer.parseInt(columns[2]);
                    String key = block + "/" + columns[3] + "/" + columns[4];
                    f line = byLine.get(key);
                    if (line == null) {
                        line = new f();
                        line.e = columns[11].trim();
                        line.j = block;
                        line.k = linesInBlock.merge(block, 1, Integer::sum);
                        byLine.put(key, line);
                        lines.add(line);
                    } else {
                        line.e = line.e + " " + columns[11].trim();
                    }
                }
            }
            process.waitFor();
        } catch (IOException e) {
            return new f[0];
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new f[0];
        }
        return lines.toArray(new f[0]);
    }

    /** Releases the engine: deletes the picture it last read. */
    public void c() {
        picture.delete();
    }
}
