/*
 * Loads a text configuration from a URL into named sections and also holds two static helpers: one
 * maps type descriptors to classes and one alpha-blends pixel arrays. load is polled: the first
 * call starts the request, and later calls return false until it completes. The CP1252 text is
 * then split into lines, each key/value pair is stored in the current section as a param, message
 * or property, and each section header starts a new Section in sections. Messages whose key begins
 * with lang also go into translations.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class ShadowBlitter {
    public FileLoader loader;
    public ResourceRequest2 request;
    public Section rootSection;
    public List sections;
    public List translations;
    public URL url;

    public ShadowBlitter(URL url) {
        this.rootSection = new Section("universal");
        this.sections = new LinkedList();
        this.translations = new LinkedList();
        this.url = url;
    }

    public void parseParam(String line, Section section, short unused) {
        // Splits at the first '=' and trims both sides; a line without '=' is dropped.
        int separator = line.indexOf('=');
        if (separator != -1) {
            String key = line.substring(0, separator).trim();
            String value = line.substring(separator + 1).trim();
            section.params.put(key, value);
        }
    }

    public void parseProperty(String[] pair, Section section, int unused) {
        section.properties.put(pair[0], pair[1]);
    }

    public boolean load(int language, int unused) {
        // A load cycle creates the loader only once and fills the root messages then. Both exits
        // set it back to null, so a later call starts a new cycle.
        if (this.loader == null) {
            this.loader = new FileLoader();
            GameMode.loadLoaderStrings(language, this.rootSection.messages, (byte)0);
        }

        try {
            // A missing URL is thrown so that it takes the same exit as a failed read: the loader
            // is shut down and true is returned, meaning loading has ended, not that it succeeded.
            if (this.url == null) {
                throw new Exception();
            }

            if (this.request == null) {
                this.request = this.loader.requestUrl(this.url, (short)-11899);
            } else {
                if (!this.request.isComplete(1202250464)) {
                    return false;
                }

                String text = new String(this.request.getData(-1708870762), "CP1252");
                ConfigParser parser = new ConfigParser(text.split("[\\r\\n]+"));
                // Pairs read before the first section header land in the root section.
                Section section = this.rootSection;

                while(true) {
                    while(true) {
                        String[] pair = parser.readKeyValuePair(-131183220);
                        if (pair != null) {
                            if (pair[0].equals("param")) {
                                this.parseParam(pair[1], section, (short)23737);
                            } else if (pair[0].equals("msg")) {
                                this.parseMessage(pair[1], section, -1729063196);
                            } else {
                                this.parseProperty(pair, section, 65535);
                            }
                        } else {
                            String sectionName = parser.readSectionName(-2136931337);
                            if (sectionName == null) {
                                this.loader.shutdown(-1952784809);
                                this.loader = null;
                                return true;
                            }

                            section = new Section(sectionName);
                            this.sections.add(section);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            if (this.loader != null) {
                this.loader.shutdown(-2014023083);
                this.loader = null;
            }

            return true;
        }

        return false;
    }

    public Section getRootSection(int unused) {
        return this.rootSection;
    }

    public void parseMessage(String line, Section section, int unused) {
        int index = line.indexOf(61);
        if (index != -1) {
            int newlineIndex = 0;
            // Message keys are stored lower-cased, while param and property keys keep their case.
            String key = line.substring(0, index).trim().toLowerCase();
            StringBuilder value = new StringBuilder(line.substring(index + 1).trim());

            // Unescape "\\" and "\n" sequences in the value.
            boolean found;
            // newlineIndex is the search start for both escapes, and each replacement moves it
            // just past the inserted character, so output is never rescanned. The earlier escape
            // wins: in a, backslash, backslash, n, b, the pair at 1 comes before the backslash-n
            // at 2 and becomes one backslash, so the result keeps a literal backslash-n.
            do {
                index = value.indexOf("\\\\", newlineIndex);
                newlineIndex = value.indexOf("\\n", newlineIndex);
                found = index >= 0 || newlineIndex >= 0;
                if (found) {
                    if (index < 0 || newlineIndex >= 0 && newlineIndex < index) {
                        value.replace(newlineIndex, newlineIndex + 2, "\n");
                        ++newlineIndex;
                    } else {
                        value.replace(index, index + 2, "\\");
                        newlineIndex = index + 1;
                    }
                }
            } while(found);

            // A key such as lang3 adds a PasswordMasker for language 3 to translations; a
            // non-numeric suffix is skipped, and the message is stored under its key either way.
            found = key.startsWith("lang");
            if (found) {
                try {
                    int languageId = Integer.parseInt(key.substring(4));
                    this.translations.add(new PasswordMasker(languageId, value.toString()));
                } catch (NumberFormatException ignored) {
                }
            }

            section.messages.put(key, value.toString());
        }

    }

    public URL getUrl(int unused) {
        return this.url;
    }

    public static Class classForDescriptor(String descriptor, int unused) throws ClassNotFoundException {
        // Primitive descriptor letters and the word void map to primitive class objects; any other
        // name goes to Class.forName, which throws ClassNotFoundException when the class is
        // absent.
        return descriptor.equals("B") ? Byte.TYPE : (descriptor.equals("I") ? Integer.TYPE : (descriptor.equals("S") ? Short.TYPE : (descriptor.equals("J") ? Long.TYPE : (descriptor.equals("Z") ? Boolean.TYPE : (descriptor.equals("F") ? Float.TYPE : (descriptor.equals("D") ? Double.TYPE : (descriptor.equals("C") ? Character.TYPE : (descriptor.equals("void") ? Void.TYPE : Class.forName(descriptor)))))))));
    }

    // Alpha-blends the non-zero source pixels onto the destination, combining both alpha channels.
    public static void blendPixels(int[] dest, int[] src, int unusedOffset, int srcIndex, int destIndex, int width, int height, int destSkip, int srcSkip, int alpha, byte unused) {
        if (alpha >= 255) {
            // At full opacity the blend becomes a plain copy that skips zero pixels.
            PixelCopy.copyPixelsSkipZero(dest, src, 0, srcIndex, destIndex, width, height, destSkip, srcSkip, R.id.line1);
        } else {
            int row = -height;

            int column;
            int srcColor;
            int destColor;
            int destAlpha;
            int destAlphaInverse;
            int srcWeight;
            int destWeight;
            // Rows and columns count up from minus their size to zero; srcSkip and destSkip step
            // over the pixels outside the rectangle after each row.
            for(; row < 0; srcIndex += srcSkip) {
                column = -width;

                while(column < 0) {
                    srcColor = src[srcIndex];
                    ++srcIndex;
                    if (srcColor != 0) {
                        destColor = dest[destIndex];
                        if (destColor == 0) {
                            // An empty destination pixel takes the source colour, with alpha as
                            // its alpha byte.
                            dest[destIndex++] = srcColor & 16777215 | alpha << 24;
                        } else {
                            destAlpha = destColor >>> 24;
                            destAlphaInverse = 255 - destAlpha;
                            // With alpha 128, an opaque destination gives srcWeight 128 and
                            // destWeight 127, and its alpha stays 255. A fully transparent one
                            // gives srcWeight 255 and new alpha 128, so the source replaces it.
                            srcWeight = (255 - alpha) * destAlphaInverse / 255 + alpha;
                            destWeight = 255 - srcWeight;
                            // Red and blue are weighted together in one int through the 0xFF00FF
                            // mask, and green is weighted on its own; keeping each product's high
                            // byte and shifting right by 8 divides every channel by 256.
                            dest[destIndex++] = ((~16711935 & ((srcColor & 16711935) * srcWeight + (destColor & 16711935) * destWeight)) + ((destColor & '\uff00') * destWeight + (srcColor & '\uff00') * srcWeight & 16711680)) >>> 8 | destAlphaInverse * alpha / 255 + destAlpha << 24;
                        }
                    } else {
                        ++destIndex;
                    }

                    ++column;
                }

                destIndex += destSkip;
                ++row;
            }
        }

    }
}
