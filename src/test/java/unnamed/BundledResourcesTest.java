/*
 * Boots the program headless, then loads each resource through the same code the program uses, so
 * a missing or misnamed file fails here. Image paths are not listed by hand: they are scraped from
 * the main sources, so a new path literal is covered without changing the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every resource the code names loads from the jar root, through the code that loads it, on
 * MicroEmulator: the locale file, each image path the sources name, the busy frames (built from
 * parts) and the alert tone.
 */
public class BundledResourcesTest {

	@Test
	public void everyResourceTheCodeNamesLoads() throws Exception {
		HeadlessDevice.midlet();
		assertEquals("OK", LocaleStrings.getString(9));

		Set<String> paths = new TreeSet<String>();
		// Only quoted literals of the form "/name.png" at the jar root match. A path inside a
		// folder, or one built at run time, is not picked up.
		Pattern literal = Pattern.compile("\"(/\\w+\\.png)\"");
		for (File source : new File("src/main/java/unnamed").listFiles()) {
			Matcher m = literal.matcher(new String(Files.readAllBytes(source.toPath()), "UTF-8"));
			while (m.find()) paths.add(m.group(1));
		}
		for (String path : paths) {
			UiTheme.loadImage(path, null, false); // IOException names a missing one
		}

		AnimatedImageItem busy = new AnimatedImageItem();
		busy.loadFrames(UiTheme.busygaugeStyle.getString(367));
		assertNotNull("busy frames", busy.frames);

		assertNotNull(AlertSoundPlayer.class.getResourceAsStream("/Hike_tone.aac"));
	}
}
