/*
 * Stores the given table in the static SessionHolder.loginSession, replacing any earlier table.
 */
package client;

/**
 * Installs the chat text codec once the start-up has read the "huffman" file.
 */
public class HuffmanLoader {

	HuffmanLoader() {
	}

	public static void load(HuffmanTable table, int dummy) {
		SessionHolder.loginSession = table;
	}
}
