import java.io.InputStream;

// Opens the game's resources by their path in the MIDlet's jar.
final class ResourceLoader {
	static InputStream openStream(String path) {
		return ResourceLoader.class.getResourceAsStream(path);
	}
}
