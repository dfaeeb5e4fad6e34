/*
 * Part of the stand-in for the game operator's servers (not part of this project): the cache the
 * stand-in update server serves, built in memory at start from plain data, with what the client's
 * loading stages (client/LoadingSound) wait for and empty where the client accepts empty.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * The archives 0 to 20 (16 left out, as the client creates no store for it), each with its
 * reference table, and the master table (archive 255, group 255).
 *
 * Container (client/DefaultHolder.decompress): compression type (0 none, 1 bzip2 without its
 * "BZh1" header, 2 gzip), the length of the data (int), for types 1 and 2 the unpacked length
 * (int), then the data. This cache uses types 0 and 2.
 *
 * Master table: an uncompressed container holding, per archive 0 to 20, the CRC-32 of its
 * reference table's container and its version (ints); client/ConnectionQueue reads archive i's
 * pair at 8 * i past the 5-byte container header.
 *
 * Reference table (client/Archive2.applyPageData): format 6, version (int), flags (bit 0: names
 * hashed), group count (unsigned short), group ids as deltas (unsigned shorts), the group name
 * hashes (ints, flag 0), the CRC-32 of each group's container, the group versions (ints), the
 * file count of each group (unsigned short), the file ids of each group as deltas (unsigned
 * shorts), the file name hashes (ints, flag 0). A name hash is String.hashCode of the lowercase
 * name; a file without a name is named "" (hash 0).
 *
 * Group (client/Archive2.unpackGroup): one file is the whole data; several are their bytes one
 * after the other, then per file the int size change from the previous file's size, then the
 * chunk count 1.
 */
public final class CacheBuilder {
    public static final int VERSION = 1;

    /** Archive ids the client loads by (client/LoadingSound stage 30). */
    static final int CONFIG = 2;
    static final int SPRITES = 8;
    static final int TEXTURES = 9;
    static final int BINARY = 10;
    static final int FONTS = 13;
    static final int DEFAULTS = 17;
    static final int WORLD_MAP = 19;
    static final int INTERFACES = 3;
    static final int MAPS = 5;
    static final int MODELS = 7;

    /** The root interface group (GameSession sends it with IF_OPENTOP). */
    static final int ROOT = 1;
    /**
     * Root children: the Logout button (op 1 "Logout"), its label and the FPS overlay (content
     * type 1336, drawn while the ::displayfps flag is on).
     */
    static final int LOGOUT_BUTTON = 45;
    static final int FPS_OVERLAY = 47;

    /** Client scripts: group = script id, file 0 (client/AbstractRasterizer.loadSprite). */
    static final int SCRIPTS = 12;
    /**
     * Root children of the input jobs: a button whose press runs script BUTTON_SCRIPT, which
     * shows or hides the lamp (varp 5 toggled); a widget with op 1 "Open" (shown once its load
     * script OP_SCRIPT sets it up), which the session answers by opening the sub-interface group
     * SUB in the container layer, or closing it.
     */
    static final int BUTTON = 10;
    static final int LAMP = 11;
    static final int OPS = 12;
    static final int CONTAINER = 13;
    static final int SUB = 2;
    static final int BUTTON_SCRIPT = 1;
    static final int OP_SCRIPT = 2;

    static final int SOUND_EFFECTS = 4;
    static final int MUSIC = 6;
    static final int JINGLES = 11;
    static final int PATCHES = 15;

    /** Group ids in the sprite archive. */
    static final int KEY_SPRITES = 0;      // 11 groups named by the default ids of archive 17
    static final int FONT_GROUPS = 11;     // 6 fonts, same ids in the font metrics archive
    static final int TITLE_GROUPS = 20;    // the title screen's and the world list's sprites
    static final int TEXTURE_SPRITES = 60; // the textures' sprites
    static final int MINIMAP_MASK = 70;    // the root interface's minimap and compass shapes
    static final int COMPASS_MASK = 71;

    /** One group: its name (or null), its files by id and the names of the named ones. */
    static final class Group {
        final String name;
        final TreeMap<Integer, byte[]> files = new TreeMap<>();
        final TreeMap<Integer, String> fileNames = new TreeMap<>();
        byte[] container;
        int crc;

        Group(String name) {
            this.name = name;
        }

        /** Puts a file the client looks up by name (Archive2.getFileByName). */
        Group file(int id, String name, byte[] data) {
            this.files.put(id, data);
            this.fileNames.put(id, name);
            return this;
        }
    }

    /** One archive: its groups by id, its reference table container and its CRC. */
    static final class Archive {
        final TreeMap<Integer, Group> groups = new TreeMap<>();
        boolean named;
        byte[] table;
        int crc;

        Group group(int id, String name) {
            Group group = new Group(name);
            this.groups.put(id, group);
            if (name != null) {
                this.named = true;
            }
            return group;
        }
    }

    final TreeMap<Integer, Archive> archives = new TreeMap<>();
    byte[] master;

    private CacheBuilder() {
    }

    /** The container of a request, or null when there is no such archive or group. */
    public byte[] container(int archive, int group) {
        if (archive == 255) {
            if (group == 255) {
                return this.master;
            }
            Archive a = this.archives.get(group);
            return a == null ? null : a.table;
        }
        Archive a = this.archives.get(archive);
        if (a == null) {
            return null;
        }
        Group g = a.groups.get(group);
        return g == null ? null : g.container;
    }

    public String describe() {
        int groups = 0;
        long bytes = 0;
        for (Archive archive : this.archives.values()) {
            for (Group group : archive.groups.values()) {
                ++groups;
                bytes += group.container.length;
            }
        }
        return this.archives.size() + " archives, " + groups + " groups, " + bytes + " bytes";
    }

    public static CacheBuilder build() throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true"); // the art is drawn off screen
        }
        CacheBuilder cache = new CacheBuilder();
        for (int id = 0; id <= 20; ++id) {
            if (id != 16) {
                cache.archives.put(id, new Archive());
            }
        }
        cache.config(cache.archives.get(CONFIG));
        cache.sprites(cache.archives.get(SPRITES), cache.archives.get(FONTS));
        cache.textures(cache.archives.get(TEXTURES));
        cache.binary(cache.archives.get(BINARY));
        cache.defaults(cache.archives.get(DEFAULTS));
        cache.worldMap(cache.archives.get(WORLD_MAP));
        cache.sound(cache.archives.get(SOUND_EFFECTS), cache.archives.get(MUSIC), cache.archives.get(JINGLES),
                cache.archives.get(PATCHES));
        cache.rootInterface(cache.archives.get(INTERFACES));
        cache.inputInterfaces(cache.archives.get(INTERFACES), cache.archives.get(SCRIPTS));
        ChatService.cache(cache.archives.get(INTERFACES), cache.archives.get(SCRIPTS));
        cache.figures(cache.archives.get(CONFIG), cache.archives.get(MODELS));
        cache.ground(cache.archives.get(CONFIG), cache.archives.get(MAPS));
        cache.worldMapInterface(cache.archives.get(INTERFACES), cache.archives.get(12));
        cache.logoutButton(cache.archives.get(INTERFACES));
        for (Archive archive : cache.archives.values()) {
            cache.seal(archive);
        }
        Art.Out master = new Art.Out();
        for (int id = 0; id <= 20; ++id) {
            Archive archive = cache.archives.get(id);
            master.i32(archive == null ? 0 : archive.crc);
            master.i32(archive == null ? 0 : VERSION);
        }
        cache.master = container(0, master.bytes());
        return cache;
    }

    /**
     * Config groups 0 to 40, each one empty definition (the byte 0 that ends its opcodes):
     * the client counts the files of some (group 16 among them) and looks definitions up by id
     * in others, where a missing file reads as a default.
     */
    void config(Archive archive) {
        for (int id = 0; id <= 40; ++id) {
            archive.group(id, null).files.put(0, new byte[] {0});
        }
    }

    /** Names of the title screen's sprite groups and their placeholder art. */
    void sprites(Archive sprites, Archive fonts) throws IOException {
        // The sprites archive 17 names by id (client/EncryptionKeys): the loading stage 80 sprites.
        int[] colours = {0xD03030, 0x30A0D0, 0x40C040, 0xE0C020, 0xC050C0, 0x30D0C0, 0xF08020, 0x8080F0, 0xA0A0A0, 0xF0F0F0, 0x80D040};
        for (int i = 1; i < 11; ++i) {
            List<java.awt.image.BufferedImage> frames = new ArrayList<>();
            for (int f = 0; f < 8; ++f) {
                frames.add(Art.box(16, 16, colours[i], colours[(i + 1 + f) % colours.length], 0, null));
            }
            sprites.group(KEY_SPRITES + i, "standin_sprites_" + i).files.put(0, Art.sprite(frames));
        }

        // Key 0 is the compass (client/ClientDropper.field1207), 50 by 50, drawn turned about its
        // centre in the 33 by 33 compass widget, so that turned it still fills it. The minimap and compass widgets' sprites are images the platform decodes (PNG);
        // the map and the compass are drawn in their transparent pixels (client/Widget.getModelFrame).
        sprites.group(KEY_SPRITES, "standin_sprites_0").files.put(0, Art.sprite(Art.box(50, 50, 0xD0D0D0, 0x404040, 0xC02020, "N")));
        sprites.group(MINIMAP_MASK, "standin_minimap_mask").files.put(0, discHole(152));
        sprites.group(COMPASS_MASK, "standin_compass_mask").files.put(0, discHole(33));

        // Fonts: glyphs here, metrics in the font archive under the same group and file ids.
        String[] fontNames = {"font_small", "font_plain", "font_bold", "map_font_small", "map_font_medium", "map_font_large"};
        int[] sizes = {11, 12, 12, 10, 12, 15};
        boolean[] bold = {false, false, true, false, false, true};
        for (int i = 0; i < fontNames.length; ++i) {
            Art.FontFiles font = Art.font(sizes[i], bold[i]);
            sprites.group(FONT_GROUPS + i, fontNames[i]).files.put(0, font.glyphs);
            fonts.group(FONT_GROUPS + i, fontNames[i]).files.put(0, font.metrics);
        }

        // The title screen (client/SoftwareRenderer.countTitleSprites, PacketBuffer.initLogin).
        int id = TITLE_GROUPS;
        sprites.group(id++, "logo_osrs").files.put(0, Art.sprite(Art.box(300, 90, 0x7A1E1E, 0xE0B030, 0xFFE080, "GAME LOGO")));
        sprites.group(id++, "logo_deadman_mode").files.put(0, Art.sprite(Art.box(300, 90, 0x202020, 0xC03030, 0xF04040, "LOGO 2")));
        sprites.group(id++, "titlebox").files.put(0, Art.sprite(Art.box(360, 200, 0x3A3025, 0x8A7050, 0, null)));
        sprites.group(id++, "titlebutton").files.put(0, Art.sprite(Art.box(147, 41, 0x5A4A35, 0xC0A060, 0, null)));
        sprites.group(id++, "titlebutton_large").files.put(0, Art.sprite(Art.box(200, 48, 0x5A4A35, 0xC0A060, 0, null)));
        sprites.group(id++, "play_now_text").files.put(0, Art.sprite(Art.box(100, 24, 0x5A4A35, 0x5A4A35, 0xFFFFFF, "PLAY")));
        sprites.group(id++, "titlebutton_wide42,1").files.put(0, Art.sprite(Art.box(300, 42, 0x4A5A35, 0xA0C060, 0, null)));
        List<java.awt.image.BufferedImage> runes = new ArrayList<>();
        int[] runeColours = {0xE04040, 0x40A0E0, 0x60C060, 0xE0E040, 0xA060E0, 0xE08040, 0x40E0C0, 0xE060A0, 0xA0A0A0, 0x8080E0, 0xC0C060, 0x60E060};
        for (int colour : runeColours) {
            runes.add(Art.disc(24, colour));
        }
        sprites.group(id++, "runes").files.put(0, Art.sprite(runes));
        List<java.awt.image.BufferedImage> mute = new ArrayList<>();
        int[] muteColours = {0x40C040, 0xC04040, 0x40A0C0, 0xC0A040};
        String[] muteLabels = {"M", "m", "S", "s"};
        for (int i = 0; i < 4; ++i) {
            mute.add(Art.box(32, 32, muteColours[i], 0x202020, 0xFFFFFF, muteLabels[i]));
        }
        sprites.group(id++, "title_mute").files.put(0, Art.sprite(mute));
        String[] radios = {"options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4", "options_radio_buttons,6"};
        int[] radioColours = {0x606060, 0x30C030, 0x909090, 0x60E060};
        for (int i = 0; i < radios.length; ++i) {
            sprites.group(id++, radios[i]).files.put(0, Art.sprite(Art.disc(15, radioColours[i])));
        }
        List<java.awt.image.BufferedImage> icons = new ArrayList<>();
        int[] iconColours = {0xE0E0E0, 0x4060E0, 0xE04060, 0x40E060};
        for (int colour : iconColours) {
            icons.add(Art.box(24, 24, colour, 0x202020, 0, null));
        }
        sprites.group(id++, "login_icons").files.put(0, Art.sprite(icons));

        // The world list (client/LoginDrawer.drawWorldSelect, PlayerRank): 8 row backgrounds
        // (free, members, and three pairs for flagged worlds), 16 location flags (8 more for
        // members), 4 sort arrows, 2 stars (free, members), the page arrows and the world button.
        List<java.awt.image.BufferedImage> rows = new ArrayList<>();
        int[] rowColours = {0x6A6A6A, 0x8A7A3A, 0x4A6A8A, 0x5A7AAA, 0x8A3A3A, 0xAA5A5A, 0x3A7A3A, 0x5AAA5A};
        for (int colour : rowColours) {
            rows.add(Art.box(88, 19, colour, darker(colour), 0, null));
        }
        sprites.group(id++, "sl_back").files.put(0, Art.sprite(rows));
        List<java.awt.image.BufferedImage> flags = new ArrayList<>();
        for (int i = 0; i < 16; ++i) {
            flags.add(Art.box(24, 15, colours[i % colours.length], i < 8 ? 0x202020 : 0xE0B030, 0, null));
        }
        sprites.group(id++, "sl_flags").files.put(0, Art.sprite(flags));
        List<java.awt.image.BufferedImage> arrows = new ArrayList<>();
        int[] arrowColours = {0x909090, 0x909090, 0xE0E0E0, 0xE0E0E0};
        for (int colour : arrowColours) {
            arrows.add(Art.box(12, 12, colour, 0x303030, 0, null));
        }
        sprites.group(id++, "sl_arrows").files.put(0, Art.sprite(arrows));
        List<java.awt.image.BufferedImage> stars = new ArrayList<>();
        stars.add(Art.disc(10, 0xC0C0C0));
        stars.add(Art.disc(10, 0xE0B030));
        sprites.group(id++, "sl_stars").files.put(0, Art.sprite(stars));
        sprites.group(id++, "leftarrow").files.put(0, Art.sprite(Art.box(24, 32, 0x5A4A35, 0xC0A060, 0xFFFFFF, "<")));
        sprites.group(id++, "rightarrow").files.put(0, Art.sprite(Art.box(24, 32, 0x5A4A35, 0xC0A060, 0xFFFFFF, ">")));
        sprites.group(id++, "sl_button").files.put(0, Art.sprite(Art.box(100, 35, 0x5A4A35, 0xC0A060, 0, null)));

        // The textures' sprites: 128 by 128 squares, one colour each with a darker border.
        int[] textureColours = {0x7A6A50, 0x507A40, 0x4060A0, 0x909090};
        for (int i = 0; i < textureColours.length; ++i) {
            sprites.group(TEXTURE_SPRITES + i, "standin_texture_" + i).files.put(0,
                    Art.sprite(Art.box(128, 128, textureColours[i], darker(textureColours[i]), 0, null)));
        }
    }

    /** A PNG image of size by size pixels: dark grey corners around a transparent disc. */
    static byte[] discHole(int size) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x303030));
        g.fillRect(0, 0, size, size);
        g.setComposite(java.awt.AlphaComposite.Clear);
        g.fillOval(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static int darker(int rgb) {
        return (rgb >> 1) & 0x7F7F7F;
    }

    /**
     * Texture definitions, group 0 (client/Texture): the average colour (unsigned short), tiled
     * (byte), the sprite count (byte, 1 here) and sprite ids (unsigned shorts), the colour of
     * each sprite (int), the animation type and speed (bytes).
     */
    void textures(Archive archive) {
        Group group = archive.group(0, null);
        int[] colours = {0x7A6A50, 0x507A40, 0x4060A0, 0x909090};
        for (int i = 0; i < colours.length; ++i) {
            Art.Out out = new Art.Out();
            out.u16(hsl16(colours[i]));
            out.u8(0);
            out.u8(1);
            out.u16(TEXTURE_SPRITES + i);
            out.i32(colours[i]);
            out.u8(0);
            out.u8(0);
            group.files.put(i, out.bytes());
        }
    }

    /** A colour as the client's 16-bit hue, saturation and lightness (6, 3 and 7 bits). */
    static int hsl16(int rgb) {
        float[] hsb = java.awt.Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
        int hue = (int) (hsb[0] * 63) & 63;
        int saturation = (int) (hsb[1] * 7) & 7;
        int lightness = (int) (hsb[2] * 127) & 127;
        return hue << 10 | saturation << 7 | lightness;
    }

    /**
     * The binary archive: the title background "titlewide.jpg" and "huffman", the code length
     * of each of the 256 byte values (client/HuffmanTable): all 8, a complete code.
     */
    void binary(Archive archive) throws IOException {
        archive.group(0, "titlewide.jpg").files.put(0, Art.titleJpeg(765, 503));
        byte[] lengths = new byte[256];
        Arrays.fill(lengths, (byte) 8);
        archive.group(1, "huffman").files.put(0, lengths);
    }

    /**
     * Archive 17, group 3 (client/EncryptionKeys.load): opcode 2 and the eleven sprite group ids
     * of loading stage 80 (ints), then opcode 0.
     */
    void defaults(Archive archive) {
        Art.Out out = new Art.Out();
        out.u8(2);
        for (int i = 0; i < 11; ++i) {
            out.i32(KEY_SPRITES + i);
        }
        out.u8(0);
        archive.group(3, null).files.put(0, out.bytes());
    }

    /** The map squares the world map draws ground for: a block around the local player's square. */
    static final int MAP_SQUARE_X = GameSession.PLAYER_X >> 6;
    static final int MAP_SQUARE_Y = GameSession.PLAYER_Y >> 6;
    static final int MAP_RADIUS = 1;
    /** The world squares the area covers (world and map squares alike), a generous range. */
    static final int AREA_MIN = 0;
    static final int AREA_MAX = 99;
    /** The world map archives, the map element's id and its sprite's group in archive 8. */
    static final int GEOGRAPHY = 18;
    static final int GROUND = 20;
    static final int MAP_ELEMENTS = 35; // config group (client/InterfaceData.ELEMENT_GROUP)
    static final int MAP_ELEMENT = 0;
    static final int MAP_ELEMENT_SPRITE = 190;

    /**
     * The world map (client/ColorPalette): archive 19 holds the group
     * "areas" with the one area "main" (client/LoginFrameRenderer.decode: name and description
     * (strings), origin (int: plane << 28 | x << 14 | y), background colour (int), a byte, the
     * loading colour (int), main area (byte 1), zoom % (byte), section count (byte), sections: one
     * block of squares, type 0, client/GameLogo), and the area's files: "map"/"main" (the area
     * again, the square headers, no sections; client/WorldMapData), "land"/"main" (the icons:
     * element id, map position, members flag), "main"/"labels" (its presence only) and
     * "overview"/"main" (an image of the whole area, one pixel a square, for the 1401 widget). Each square
     * has its tiles in archive 18 (client/LandscapeData.readRegion) and its ground colours as a
     * 64 x 64 image in archive 20 under the same group (row 0 north in the image: the south row
     * is the last). One map element (config group 35, client/InterfaceData) with a sprite
     * (archive 8, an image), a label and an option stands on the square.
     */
    void worldMap(Archive archive) throws IOException {
        Art.Out area = new Art.Out();
        area.string("main");
        area.string("Stand-in world map");
        area.i32(MAP_SQUARE_X * 64 + 32 << 14 | MAP_SQUARE_Y * 64 + 32);
        area.i32(0x2B4F8A);
        area.u8(0);
        area.i32(0x1E3A5A);
        area.u8(1);
        area.u8(100);
        area.u8(1);
        area.u8(0);
        area.u8(0);
        area.u8(1);
        for (int i = 0; i < 2; ++i) {
            area.u16(AREA_MIN).u16(AREA_MIN).u16(AREA_MAX).u16(AREA_MAX);
        }
        archive.group(0, "areas").files.put(0, area.bytes());

        Art.Out map = new Art.Out();
        map.bytes(area.bytes());
        int side = 2 * MAP_RADIUS + 1;
        map.u16(side * side);
        Archive geography = this.archives.get(GEOGRAPHY);
        Archive ground = this.archives.get(GROUND);
        int group = 0;
        for (int x = MAP_SQUARE_X - MAP_RADIUS; x <= MAP_SQUARE_X + MAP_RADIUS; ++x) {
            for (int y = MAP_SQUARE_Y - MAP_RADIUS; y <= MAP_SQUARE_Y + MAP_RADIUS; ++y, ++group) {
                map.u8(0).u8(0).u8(1).u16(x).u16(y).u16(x).u16(y).u24(group).u24(0);
                Art.Out tiles = new Art.Out();
                tiles.u8(0).u8(x).u8(y);
                for (int i = 0; i < 64 * 64; ++i) {
                    tiles.u8(1).u16(1);
                }
                geography.group(group, null).files.put(0, tiles.bytes());
                ground.group(group, null).files.put(0, png(groundImage(x - MAP_SQUARE_X, y - MAP_SQUARE_Y)));
            }
        }
        map.u16(0);
        archive.group(1, "map").file(0, "main", map.bytes());

        Art.Out land = new Art.Out();
        land.u16(1).u16(MAP_ELEMENT).i32(MAP_SQUARE_X * 64 + 40 << 14 | MAP_SQUARE_Y * 64 + 40).u8(0);
        archive.group(2, "land").file(0, "main", land.bytes());
        archive.group(3, "main").file(0, "labels", new byte[] {0});
        java.awt.image.BufferedImage overview = new java.awt.image.BufferedImage(AREA_MAX - AREA_MIN + 1, AREA_MAX - AREA_MIN + 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = AREA_MIN; x <= AREA_MAX; ++x) {
            for (int y = AREA_MIN; y <= AREA_MAX; ++y) {
                boolean drawn = Math.abs(x - MAP_SQUARE_X) <= MAP_RADIUS && Math.abs(y - MAP_SQUARE_Y) <= MAP_RADIUS;
                overview.setRGB(x - AREA_MIN, AREA_MAX - y, drawn ? 0x6AD060 : 0x2B4F8A);
            }
        }
        archive.group(4, "overview").file(0, "main", png(overview));

        Art.Out element = new Art.Out();
        element.u8(1).i32(MAP_ELEMENT_SPRITE);
        element.u8(3).string("Stand-in well");
        element.u8(4).u24(0xFFFF40);
        element.u8(5).u8(2);
        element.u8(10).string("Inspect");
        element.u8(15).string("Well");
        element.u8(0);
        this.archives.get(CONFIG).group(MAP_ELEMENTS, null).files.put(MAP_ELEMENT, element.bytes());
        this.archives.get(SPRITES).group(MAP_ELEMENT_SPRITE, "standin_map_element").files.put(0, png(Art.disc(15, 0xE03030)));
    }


    /**
     * A square's ground colours: grass, a road along the middle and a pond, shifted in tone per
     * square so that a pan shows where one square ends; (dx, dy) is the square's place in the block.
     */
    static java.awt.image.BufferedImage groundImage(int dx, int dy) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int grass = 0x3C7A35 + ((dx + 1) * 0x100000) + ((dy + 1) * 0x000010);
        for (int x = 0; x < 64; ++x) {
            for (int y = 0; y < 64; ++y) {
                int colour = grass;
                if (x == 0 || y == 0) {
                    colour = 0x2A5A25;
                } else if (y >= 30 && y <= 33) {
                    colour = 0xB09060;
                } else if ((x - 16) * (x - 16) + (y - 16) * (y - 16) < 64) {
                    colour = 0x3060C0;
                }
                image.setRGB(x, 63 - y, colour);
            }
        }
        return image;
    }

    /** The world map's interface: root children, its own group and its client scripts. */
    static final int MAP_BUTTON = 40;      // root child: the button (op 1 "World map")
    static final int MAP_HOOK = 42;        // root child: the layer the map interface opens in
    static final int MAP_INTERFACE = 5;    // group of archive 3
    static final int SCRIPT_CENTRE = 50;   // op listener of the button: the map on the player
    static final int SCRIPT_ZOOM_IN = 51;
    static final int SCRIPT_ZOOM_OUT = 52;
    static final int SCRIPT_CLOSE = 53;    // press listener of the close button
    static final int SCRIPT_SHOW_OPS = 54; // timer: lets the widget's ops into the menu

    /**
     * Root children 40 to 44 of interface 1: a button at the right under the minimap (rectangle with op 1
     * "World map", whose op listener runs script 50: op 6600, the map on the player's square) and
     * its label, the layer the server opens interface 5 in when it gets the op (WIDGET_OP), left of
     * the minimap (a tap on the minimap walks, whatever is drawn over it), and
     * hidden empty layers for the children up to 44 nothing else holds. Interface 5: background, title, the map (content type 1400), the
     * overview (1401), zoom buttons (press listeners: scripts 51 and 52, op 6604) with labels, a
     * close button (press listener: script 53, op 3103, which closes the open modal interface)
     * and its label. Widgets in the format of client/Widget.decodeMain. The root children are
     * children of the root layer 0, which the frame draws again over the scene every frame.
     */
    void worldMapInterface(Archive interfaces, Archive scripts) {
        Group root = interfaces.groups.get(ROOT);
        root.files.put(MAP_BUTTON, mapWidget(0, 3, 0, 8, 165, 96, 28, 0, 2, 0, 0x5A4A35, "World map", SCRIPT_CENTRE, -1));
        root.files.put(41, mapWidget(0, 4, 0, 8, 165, 96, 28, 0, 2, 0, 0xFFE080, "World map", -1, -1));
        root.files.put(MAP_HOOK, mapWidget(0, 0, 0, 100, 78, 500, 290, 0, 0, 0, 0, null, -1, -1));
        for (int child = 0; child <= 44; ++child) {
            // The load listeners stop at a missing child (client/AbstractRasterizer.fireCallbacks).
            root.files.putIfAbsent(child, mapWidget(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, -1, -1));
        }

        Group map = interfaces.group(MAP_INTERFACE, null);
        map.files.put(0, mapWidget(65535, 3, 0, 0, 0, 0, 0, 1, 0, 0, 0x1E2A38, null, -1, -1));
        map.files.put(1, mapWidget(65535, 4, 0, 8, 4, 300, 20, 0, 0, 0, 0xFFE080, "World map", -1, -1));
        map.files.put(2, mapWidget(65535, 0, 1400, 6, 28, 366, 256, 0, 0, 0, 0, null, -1, -1));
        map.files.put(3, mapWidget(65535, 0, 1401, 378, 28, 116, 116, 0, 0, 0, 0, null, -1, -1));
        map.files.put(4, mapWidget(65535, 3, 0, 378, 152, 54, 30, 0, 0, 0, 0x5A4A35, null, -1, SCRIPT_ZOOM_IN));
        map.files.put(5, mapWidget(65535, 4, 0, 378, 152, 54, 30, 0, 0, 0, 0xFFFFFF, "+", -1, -1));
        map.files.put(6, mapWidget(65535, 3, 0, 440, 152, 54, 30, 0, 0, 0, 0x5A4A35, null, -1, SCRIPT_ZOOM_OUT));
        map.files.put(7, mapWidget(65535, 4, 0, 440, 152, 54, 30, 0, 0, 0, 0xFFFFFF, "-", -1, -1));
        map.files.put(8, mapWidget(65535, 3, 0, 466, 2, 28, 22, 0, 0, 0, 0x8A2A2A, null, -1, SCRIPT_CLOSE));
        map.files.put(9, mapWidget(65535, 4, 0, 466, 2, 28, 22, 0, 0, 0, 0xFFFFFF, "X", -1, -1));

        // Core opcodes (client/ResourceUtil.runScript): 0 push int, 21 return, 32 jump when the
        // first of two popped ints is >= the second, 33/34 load/store int local.
        scripts.group(SCRIPT_CENTRE, null).files.put(0, mapScript(0, 6600, 0, 21, 0));
        scripts.group(SCRIPT_ZOOM_IN, null).files.put(0, mapScript(0, 6603, 0, 0, 2, 4002, 0, 6604, 0, 21, 0));
        scripts.group(SCRIPT_ZOOM_OUT, null).files.put(0, mapScript(1, 6603, 0, 0, 2, 4003, 0, 34, 0, 33, 0, 0, 25, 32, 2,
                0, 25, 34, 0, 33, 0, 6604, 0, 21, 0));
        scripts.group(SCRIPT_CLOSE, null).files.put(0, mapScript(0, 3103, 0, 21, 0));
        scripts.group(SCRIPT_SHOW_OPS, null).files.put(0, mapScript(0, 0, 1, 1308, 0, 21, 0));
    }

    /**
     * A widget of the main format (mainWidget): its parent's child id (65535 none), type (0 layer,
     * 3 rectangle, 4 text), content type,
     * x, y, width, height, size mode (0 as given, 1 the parent's size minus the given), x mode
     * (0 from the left, 1 centred, 2 from the right), y mode, colour, text (text widgets) or
     * op 1 (rectangles), op listener script, press listener script (-1 none). A widget with an op
     * gets the timer script that lets its ops into the menu. A layer of size 0 is hidden.
     */
    static byte[] mapWidget(int parent, int type, int content, int x, int y, int width, int height, int sizeMode, int xMode,
            int yMode, int colour, String text, int opListener, int pressListener) {
        boolean op = type == 3 && text != null;
        byte[] own = type == 0 ? ChatService.layer() : type == 3 ? ChatService.box(colour)
                : type == 4 ? ChatService.text(FONT_GROUPS + 2, text, 0, 1, colour) : new byte[0];
        Object[][] listeners = new Object[18][];
        listeners[9] = opListener < 0 ? null : ChatService.listener(opListener);
        listeners[11] = pressListener < 0 ? null : ChatService.listener(pressListener);
        listeners[12] = op ? ChatService.listener(SCRIPT_SHOW_OPS) : null;
        return mainWidget(type, content, x, y, width, height, sizeMode, sizeMode, xMode, yMode, parent,
                type == 0 && width == 0, own, op ? text : "", op ? text : null, listeners);
    }

    /**
     * A client script (ChatService.Script) of (opcode, operand) pairs, with the int locals and no
     * string locals or arguments.
     */
    static byte[] mapScript(int intLocals, int... code) {
        ChatService.Script script = new ChatService.Script();
        for (int i = 0; i < code.length; i += 2) {
            script.op(code[i], code[i + 1]);
        }
        return script.bytes(intLocals, 0, 0, 0);
    }

    static byte[] png(java.awt.image.BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!javax.imageio.ImageIO.write(image, "png", out)) {
            throw new IOException("no PNG writer");
        }
        return out.toByteArray();
    }

    /**
     * Sound and music. Sound effects (client/SoundEffect: per voice the tone's frequency and
     * level curves, partials, length in ms; then the loop in ms): 0 the instrument's tone (a 262
     * Hz sine with an octave partial, fading over 700 ms), 1 a rising square chirp, 2 a falling
     * sine. Patch 0 (bank 0, program 0; client/Patch) plays effect 0 on every key, at its own
     * rate on key 60. Songs in the compact MIDI form (client/MidiSequence): "scape main" (group
     * 0, 64 notes of 0.6 s: a 16-note phrase four times), song 1 (the same phrase an octave lower,
     * twice); jingle 0 (archive 11): four rising notes of 0.25 s twice, an octave up.
     */
    void sound(Archive effects, Archive music, Archive jingles, Archive patches) {
        effects.group(0, null).files.put(0, soundEffect(2, 262, 262, 700, 70, 25));
        effects.group(1, null).files.put(0, soundEffect(1, 400, 1600, 300, 60, 0));
        effects.group(2, null).files.put(0, soundEffect(2, 1200, 300, 400, 100, 0));
        Art.Out patch = new Art.Out().u8(64);
        for (int key = 0; key < 128; ++key) {
            patch.u16((0 << 1 | 1) + 1); // effect 0, synthesised
        }
        for (int key = 0; key < 128; ++key) {
            patch.u16(60 << 8).u8(32).u8(64).u8(-1).u8(0); // root key 60, not looping; no envelope
        }
        patches.group(0, null).files.put(0, patch.u8(0).bytes());
        int[] phrase = {60, 62, 64, 65, 67, 65, 64, 62, 60, 64, 67, 72, 67, 64, 62, 60};
        music.group(0, "scape main").files.put(0, song(phrase, 4, 0, 96, 80));
        music.group(1, null).files.put(0, song(phrase, 2, -12, 96, 80));
        jingles.group(0, null).files.put(0, song(new int[] {60, 64, 67, 72}, 2, 12, 48, 96));
    }

    /**
     * One sound effect of one voice: waveform (1 square, 2 sine), frequency from start to end Hz,
     * length ms, level of the tone and of its octave partial (percent); the level rises at once and
     * falls to 0 at the end.
     */
    static byte[] soundEffect(int waveform, int startHertz, int endHertz, int millis, int level, int octave) {
        Art.Out out = new Art.Out();
        int top = Math.max(startHertz, endHertz); // the frequency curve runs in 1/65535 of it
        out.u8(waveform).i32(0).i32(top).u8(2).u16(0).u16(startHertz * 65535 / top).u16(65535).u16(endHertz * 65535 / top);
        out.u8(0).i32(0).i32(0).u8(3).u16(0).u16(0).u16(1000).u16(65535).u16(65535).u16(0);
        out.u8(0).u8(0).u8(0); // no pitch, tremolo or vibrato modulation
        out.u8(level).i32(0).u8(0);
        if (octave > 0) {
            out.u8(octave).i32(120).u8(0); // 120 steps of 2^(1/120): one octave up
        }
        out.u8(0).u8(0).u8(0).u16(millis).u16(0).u8(0); // no echo, no filter
        for (int voice = 1; voice < 10; ++voice) {
            out.u8(0);
        }
        return out.u16(0).u16(0).bytes();
    }

    /**
     * One track on channel 0: the phrase's keys (shifted by transpose) repeated times, each note
     * length ticks long (division ticks a quarter note, 0.5 s) at velocity 100, the first 3/4 of it held. Compact
     * form: the opcodes (0 note on, 1 note off, 7 end), a delta time per event, the note keys as
     * deltas, the note-on velocities as deltas, the note-off velocities as deltas, then the track
     * count and the division.
     */
    static byte[] song(int[] phrase, int times, int transpose, int length, int division) {
        int notes = phrase.length * times;
        Art.Out out = new Art.Out();
        for (int i = 0; i < notes; ++i) {
            out.u8(0).u8(1);
        }
        out.u8(7);
        int held = length * 3 / 4;
        for (int i = 0; i < notes; ++i) {
            varint(out, i == 0 ? 0 : length - held);
            varint(out, held);
        }
        varint(out, 0);
        int key = 0;
        for (int i = 0; i < notes; ++i) {
            int next = phrase[i % phrase.length] + transpose;
            out.u8(next - key).u8(0); // on, then off of the same key
            key = next;
        }
        out.u8(100);
        for (int i = 1; i < notes; ++i) {
            out.u8(0);
        }
        out.u8(64);
        for (int i = 1; i < notes; ++i) {
            out.u8(0);
        }
        return out.u8(1).u16(division).bytes();
    }

    /** A MIDI variable-length number: 7 bits a byte, high first, bit 7 set on all but the last. */
    static void varint(Art.Out out, int value) {
        for (int shift = 21; shift > 0; shift -= 7) {
            if (value >= 1 << shift) {
                out.u8(value >> shift & 127 | 128);
            }
        }
        out.u8(value & 127);
    }

    /**
     * The root interface, group ROOT of archive 3, one file per child: 0 a layer filling the
     * frame, inside it 1 the game view (content type 1337) filling it, 2 the minimap (1338) and 3
     * the compass (1339) at the top right, both sprite widgets (type 5) whose sprite is the shape
     * they are drawn in.
     */
    void rootInterface(Archive archive) {
        Group root = archive.group(ROOT, null);
        root.files.put(0, widget(0, 0, 0, 0, 0, 0, 1, 1, 0, 0, -1, 0));
        root.files.put(1, widget(0, 1337, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0));
        root.files.put(2, widget(5, 1338, 5, 5, 152, 152, 0, 0, 2, 0, 0, MINIMAP_MASK));
        root.files.put(3, widget(5, 1339, 160, 5, 33, 33, 0, 0, 2, 0, 0, COMPASS_MASK));
    }

    /**
     * A widget of the main format (mainWidget), shown, with no title, actions or listeners: for
     * type 0 the scroll width and height and a byte; for type 5 the sprite (int, a group of archive
     * 8), a short, three bytes, an int and two bytes, all 0.
     */
    static byte[] widget(int type, int contentType, int x, int y, int width, int height, int widthMode, int heightMode,
            int xMode, int yMode, int parent, int sprite) {
        byte[] own = type == 0 ? ChatService.layer()
                : type == 5 ? new Art.Out().i32(sprite).u16(0).u8(0).u8(0).u8(0).i32(0).u8(0).u8(0).bytes() : new byte[0];
        return mainWidget(type, contentType, x, y, width, height, widthMode, heightMode, xMode, yMode, parent, false, own, "",
                null, null);
    }

    /**
     * A widget of the main format (client/Widget.decodeMain): byte 255, type, content type, x, y
     * (shorts), width, height (unsigned shorts), the width, height, x and y modes (3 bytes each,
     * client/Fonts.updateWidget, TileGrid.applyWidgetLayout), the parent's child id (65535 none), the hidden flag, the type's own fields, the flags (2 with
     * op 1, else 0) and title, the actions (op 1 named op, or none), three bytes, the examine text,
     * the 18 listener arrays (listeners[i] is array i + 1: count, then per value 0 and an int or 1
     * and a string) and 3 empty int arrays.
     */
    static byte[] mainWidget(int type, int contentType, int x, int y, int width, int height, int widthMode, int heightMode,
            int xMode, int yMode, int parent, boolean hidden, byte[] own, String title, String op, Object[][] listeners) {
        Art.Out out = new Art.Out();
        out.u8(255).u8(type).u16(contentType).u16(x).u16(y).u16(width).u16(height);
        for (int mode : new int[] {widthMode, heightMode, xMode, yMode}) {
            out.u24(mode);
        }
        out.u16(parent & 65535).u8(hidden ? 1 : 0).bytes(own);
        out.u8(op == null ? 0 : 2).string(title);
        if (op == null) {
            out.u8(0);
        } else {
            out.u8(1).string(op);
        }
        out.u8(0).u8(0).u8(0).string("");
        for (int i = 0; i < 18; ++i) {
            Object[] listener = listeners == null ? null : listeners[i];
            out.u8(listener == null ? 0 : listener.length);
            for (int j = 0; listener != null && j < listener.length; ++j) {
                if (listener[j] instanceof String) {
                    out.u8(1).string((String) listener[j]);
                } else {
                    out.u8(0).i32((Integer) listener[j]);
                }
            }
        }
        return out.u8(0).u8(0).u8(0).bytes();
    }

    /**
     * The input jobs' widgets in the root interface (children 10 to 13, the free ids below 20
     * hidden empty layers so that every child exists: the load listeners stop at a missing one),
     * the sub-interface group SUB (a layer filling its parent and a rectangle in it) and the two
     * scripts: BUTTON_SCRIPT flips varp 5 and hides the lamp while it is 1 (by id, op 2003),
     * OP_SCRIPT makes the event's widget show its ops in the menu (op 1308).
     */
    void inputInterfaces(Archive interfaces, Archive scripts) {
        Group root = interfaces.groups.get(ROOT);
        for (int child = 0; child < BUTTON; ++child) {
            root.files.putIfAbsent(child, listenerWidget(0, 0, 0, 0, 0, 0, 0, true, -1, null, null, null));
        }
        root.files.put(BUTTON, listenerWidget(3, 0x2050D0, 10, 10, 90, 30, 0, false, 0, null, null, new int[] {BUTTON_SCRIPT}));
        root.files.put(LAMP, listenerWidget(3, 0xF0E020, 110, 10, 30, 30, 0, false, 0, null, null, null));
        root.files.put(OPS, listenerWidget(3, 0x20A040, 10, 50, 90, 30, 0, false, 0, "Open", new int[] {OP_SCRIPT}, null));
        root.files.put(CONTAINER, listenerWidget(0, 0, 10, 90, 150, 100, 0, false, 0, null, null, null));
        for (int child = CONTAINER + 1; child < 20; ++child) {
            root.files.putIfAbsent(child, listenerWidget(0, 0, 0, 0, 0, 0, 0, true, -1, null, null, null));
        }
        Group sub = interfaces.group(SUB, null);
        sub.files.put(0, listenerWidget(0, 0, 0, 0, 0, 0, 1, false, -1, null, null, null));
        sub.files.put(1, listenerWidget(3, 0xC03090, 0, 0, 150, 100, 0, false, 0, null, null, null));
        int lamp = ROOT << 16 | LAMP;
        scripts.group(BUTTON_SCRIPT, null).files.put(0, script(new int[] {0, 1, 1, 5, 4001, 0, 2, 5, 1, 5, 0, lamp, 2003, 0, 21, 0}));
        scripts.group(OP_SCRIPT, null).files.put(0, script(new int[] {0, 1, 1308, 0, 21, 0}));
    }

    /**
     * A widget of the main format (mainWidget) with what the input jobs use: type 0 (a layer;
     * size mode 1 makes it its parent's size less width and height) or 3 (a filled rectangle of
     * the colour), hidden or not, its parent's child id, op 1 named op (click mask bit 1), and
     * the script ids of its load and press listeners (listener arrays 1 and 12).
     */
    static byte[] listenerWidget(int type, int colour, int x, int y, int width, int height, int sizeMode, boolean hidden,
            int parent, String op, int[] onLoad, int[] onPress) {
        Object[][] listeners = new Object[18][];
        listeners[0] = onLoad == null ? null : Arrays.stream(onLoad).boxed().toArray();
        listeners[11] = onPress == null ? null : Arrays.stream(onPress).boxed().toArray();
        return mainWidget(type, 0, x, y, width, height, sizeMode, sizeMode, 0, 0, parent, hidden,
                type == 0 ? ChatService.layer() : ChatService.box(colour), "", op, listeners);
    }

    /**
     * A client script of (opcode, operand) pairs (mapScript) with no locals.
     */
    static byte[] script(int[] code) {
        return mapScript(0, code);
    }

    /**
     * Root children 45 to 47 at the bottom right in child 0 (drawn in its redraw area), the free
     * ids below them hidden empty layers: the Logout button, a rectangle with op 1 "Logout" that
     * shows its op in the menu (load listener OP_SCRIPT), its label and the FPS overlay (its text
     * begins at its right edge). The server answers the op with LOGOUT.
     */
    void logoutButton(Archive interfaces) {
        Group root = interfaces.groups.get(ROOT);
        for (int child = 0; child < LOGOUT_BUTTON; ++child) {
            root.files.putIfAbsent(child, listenerWidget(0, 0, 0, 0, 0, 0, 0, true, -1, null, null, null));
        }
        root.files.put(LOGOUT_BUTTON, listenerWidget(3, 0x8A2A2A, 677, 465, 80, 30, 0, false, 0, "Logout", new int[] {OP_SCRIPT}, null));
        root.files.put(LOGOUT_BUTTON + 1, textWidget(677, 465, 80, 30, "Logout", 0xFFFFFF));
        root.files.put(FPS_OVERLAY, widget(0, 1336, 0, 330, 600, 40, 0, 0, 0, 0, 0, 0));
    }

    /**
     * A text widget of the main format (mainWidget) in child 0: font (the bold font), text,
     * line height 0, centred both ways, shadow, colour; no ops or listeners.
     */
    static byte[] textWidget(int x, int y, int width, int height, String text, int colour) {
        return mainWidget(4, 0, x, y, width, height, 0, 0, 0, 0, 0, false, ChatService.text(FONT_GROUPS + 2, text, 0, 1, colour), "",
                null, null);
    }

    /** Config groups of the kits and the NPC types (client/SearchState, ActorDefinition). */
    static final int KITS = 3;
    static final int NPC_TYPES = 9;
    /** The colour of the kit's box: the torso's colour slot (client/AlphaBlitter2.styleKeys). */
    static final int KIT_COLOUR = 818;
    /** The NPC's box: a plain yellow. */
    static final int NPC_COLOUR = 11068;

    /**
     * Kit 0 and NPC type 0, each one box model: the kit (client/ErrorSprite, opcodes as smarts)
     * opcode 2, the model count (smart) and ids (shorts), 0 the end; the NPC type
     * (client/ActorDefinition, byte opcodes) opcode 1, the model count (byte) and ids (unsigned
     * shorts), 2 the name, 30 its first option, 0 the end. Models (archive 7, group = model id, file 0): 0 the kit's
     * box, 1 the NPC's.
     */
    void figures(Archive config, Archive models) {
        config.groups.get(KITS).files.put(0, new Art.Out().u8(2).u8(1).u16(0).u8(0).bytes());
        config.groups.get(NPC_TYPES).files.put(0, new Art.Out().u8(1).u8(1).u16(1).u8(2).string("Box").u8(30).string("Talk-to").u8(0).bytes());
        models.group(0, null).files.put(0, box(40, 180, KIT_COLOUR));
        models.group(1, null).files.put(0, box(50, 120, NPC_COLOUR));
    }

    /**
     * A box model (client/ModelData's stored form): 2 * half wide and deep, height high (y grows
     * downward, feet at 0), one colour, its 12 triangles in both windings, all flat shaded.
     */
    static byte[] box(int half, int height, int colour) {
        int[][] corners = new int[8][];
        for (int i = 0; i < 8; ++i) {
            corners[i] = new int[] {(i & 1) == 0 ? -half : half, (i & 2) == 0 ? 0 : -height, (i & 4) == 0 ? -half : half};
        }
        int[][] quads = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        Art.Out out = new Art.Out();
        out.u16(8).u16(quads.length * 4).u8(0).u8(1).u8(0);
        for (int[] corner : corners) {
            out.u16(corner[0]).u16(corner[1]).u16(corner[2]);
        }
        for (int[] q : quads) {
            int[][] triangles = {{q[0], q[1], q[2]}, {q[0], q[2], q[3]}, {q[2], q[1], q[0]}, {q[3], q[2], q[0]}};
            for (int[] t : triangles) {
                out.u16(t[0]).u16(t[1]).u16(t[2]).u16(colour);
            }
        }
        for (int i = 0; i < quads.length * 4; ++i) {
            out.u8(1);
        }
        return out.bytes();
    }

    /** Config group of the floor definitions (client/HslColor.GROUP): file i is floor id i + 1. */
    static final int FLOORS = 4;
    /** The floors: grass, sand, water (16-bit colours, as client/HslColor reads them). */
    static final int[] FLOOR_COLOURS = {0x5A1E, 0xB060, 0x3CB4};
    static final int GRASS = 1;
    static final int SAND = 2;
    static final int WATER = 3;

    /**
     * The floor definitions (opcode 1 and the colour as a short, 0 the end) and the map squares
     * around the stand-in's player (GameSession.PLAYER_X, PLAYER_Y): the squares within 6 chunks of
     * its chunk, each a group "m{x}_{y}" of archive 5 (no "l" groups: no objects). Terrain
     * (client/PrivacyLink.decodeTile): planes 0 to 3, x 0 to 63, y 0 to 63, per tile a flag byte
     * (1 height, 2 overlay and shape, 4 underlay) and its values; plane 0 is flat grass crossed by
     * sand paths every 16 tiles (8 tiles from the player) with a pond north-east of the player;
     * the planes above are empty.
     */
    void ground(Archive config, Archive maps) {
        Group floors = config.groups.get(FLOORS);
        for (int i = 0; i < FLOOR_COLOURS.length; ++i) {
            floors.files.put(i, new Art.Out().u8(1).u16(FLOOR_COLOURS[i]).u8(0).bytes());
        }
        int chunkX = GameSession.PLAYER_X >> 3;
        int chunkY = GameSession.PLAYER_Y >> 3;
        int id = 0;
        for (int mapX = (chunkX - 6) / 8; mapX <= (chunkX + 6) / 8; ++mapX) {
            for (int mapY = (chunkY - 6) / 8; mapY <= (chunkY + 6) / 8; ++mapY) {
                Art.Out out = new Art.Out();
                for (int x = 0; x < 64; ++x) {
                    for (int y = 0; y < 64; ++y) {
                        int worldX = mapX * 64 + x - GameSession.PLAYER_X;
                        int worldY = mapY * 64 + y - GameSession.PLAYER_Y;
                        int overlay = worldX >= 3 && worldX < 9 && worldY >= 3 && worldY < 9 ? WATER : x % 16 == 8 || y % 16 == 8 ? SAND : 0;
                        out.u8(overlay == 0 ? 1 | 4 : 1 | 2 | 4).u8(0);
                        if (overlay != 0) {
                            out.u16(overlay).u8(0);
                        }
                        out.u16(GRASS);
                    }
                }
                out.bytes(new byte[3 * 64 * 64]);
                maps.group(id++, "m" + mapX + "_" + mapY).files.put(0, out.bytes());
            }
        }
    }

    /** Packs every group and the reference table of the archive. */
    void seal(Archive archive) throws IOException {
        Art.Out table = new Art.Out();
        table.u8(6);
        table.i32(VERSION);
        table.u8(archive.named ? 1 : 0);
        table.u16(archive.groups.size());
        int last = 0;
        for (int id : archive.groups.keySet()) {
            table.u16(id - last);
            last = id;
        }
        if (archive.named) {
            for (Group group : archive.groups.values()) {
                table.i32(hash(group.name == null ? "" : group.name));
            }
        }
        for (Group group : archive.groups.values()) {
            group.container = container(group.files.size() == 1 && group.files.firstEntry().getValue().length < 32 ? 0 : 2, pack(group));
            group.crc = crc(group.container);
            table.i32(group.crc);
        }
        for (int i = 0; i < archive.groups.size(); ++i) {
            table.i32(VERSION);
        }
        for (Group group : archive.groups.values()) {
            table.u16(group.files.size());
        }
        for (Group group : archive.groups.values()) {
            int lastFile = 0;
            for (int id : group.files.keySet()) {
                table.u16(id - lastFile);
                lastFile = id;
            }
        }
        if (archive.named) {
            for (Group group : archive.groups.values()) {
                for (int id : group.files.keySet()) {
                    table.i32(hash(group.fileNames.getOrDefault(id, "")));
                }
            }
        }
        archive.table = container(2, table.bytes());
        archive.crc = crc(archive.table);
    }

    /** The unpacked bytes of a group. */
    static byte[] pack(Group group) {
        if (group.files.size() == 1) {
            return group.files.firstEntry().getValue();
        }
        Art.Out out = new Art.Out();
        for (byte[] file : group.files.values()) {
            out.bytes(file);
        }
        int previous = 0;
        for (byte[] file : group.files.values()) {
            out.i32(file.length - previous);
            previous = file.length;
        }
        out.u8(1);
        return out.bytes();
    }

    static int hash(String name) {
        return name.toLowerCase().hashCode();
    }

    /** A container of type 0 (none) or 2 (gzip). */
    static byte[] container(int compression, byte[] data) throws IOException {
        Art.Out out = new Art.Out();
        out.u8(compression);
        if (compression == 0) {
            out.i32(data.length);
            out.bytes(data);
        } else {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(data);
            }
            byte[] bytes = packed.toByteArray();
            out.i32(bytes.length);
            out.i32(data.length);
            out.bytes(bytes);
        }
        return out.bytes();
    }

    static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return (int) crc.getValue();
    }
}
