package client;

/**
 * An entry of DefaultStreamSource.models; nothing reads one yet.
 */
public class ModelEntry {
}
