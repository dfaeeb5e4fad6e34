package unnamed;

public interface StreamSource {
	AudioConfig openSource();
	AudioConfig openSourceFor(byte tempRef);
}
