/*
 * Converts each jar or aar path given on the command line by writing a converted copy beside it
 * and moving that copy over the original.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/** Rewrites each given jar or aar from android.support to AndroidX, in place. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // One processor built from the default config serves every argument.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String arg : args) {
            File in = new File(arg);
            // For a.jar the output is a.jar.jetified.
            File out = new File(arg + ".jetified");
            processor.transform2(Set.of(new FileMapping(in, out)), true, false);
            // REPLACE_EXISTING is needed because the original still sits at the target path, so
            // the move would otherwise throw.
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
