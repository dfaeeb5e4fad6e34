/*
 * Draws the loading and connection screens: an animated logo near the top, and either a progress
 * bar or centered message lines beneath it. Each public draw method clears the widget holder taken
 * from UserNameStorage, recomputes the layout from the aspect ratio, draws the animation, draws
 * its own content, then presents the holder at 0,0. The sprites given to setSprites are shared by
 * all of them. drawProgress needs all three sprites before it draws anything, while the message
 * screens still draw their text when no sprites are set.
 */
package client;

public class ConnectionScreen {

    /**
     * Animation frames; null until setSprites and again after reset, and while null no logo is
     * drawn.
     */
    public Sprite[] sprites;
    public int frameIndex;
    public long lastFrameTime;
    public Sprite progressSprite;
    public Sprite trackSprite;
    public int errorCode;
    public String errorMessage;
    public int width;
    public int height;

    ConnectionScreen() {
        // Encoded form of -1: no frame time recorded yet
        this.lastFrameTime = 4859188769272758803L;
        this.frameIndex = 0;
    }

    /**
     * Drops the sprites but keeps the frame count, the frame time and any cached error message.
     */
    public void reset(byte dummy) {
        this.sprites = null;
        this.progressSprite = null;
        this.trackSprite = null;
    }

    /**
     * False while no sprites are set; true once the frame count reaches the number of sprites.
     */
    public boolean isAnimationDone(int dummy) {
        return this.sprites != null && this.frameIndex * -1472173495 >= this.sprites.length;
    }

    public void setSprites(Sprite[] sprites, Sprite progressSprite, Sprite sprite2, int dummy) {
        this.sprites = sprites;
        this.progressSprite = progressSprite;
        this.trackSprite = sprite2;
    }

    public void setErrorCode(int errorCode, int dummy) {
        this.errorCode = errorCode * -1771182523;
    }

    /**
     * The base layout is 765 by 503, a ratio of about 1.5209; wider ratios stretch the width and
     * narrower ones the height. For example 2.0 gives 1006 by 503, 1.0 gives 765 by 765, and a
     * zero or negative ratio keeps 765 by 503.
     */
    public void updateLayout(float aspectRatio, int dummy) {
        int layoutWidth = 765;
        int layoutHeight = 503;
        if (aspectRatio > 1.5208747f) {
            layoutWidth = (int) (503.0f * aspectRatio);
        } else if (aspectRatio > 0.0f) {
            layoutHeight = (int) (765.0f / aspectRatio);
        }
        this.width = layoutWidth * -1908055517;
        this.height = layoutHeight * 1041305675;
    }

    public void drawAnimation(ActiveWidgetHolder activeWidgetHolder, byte dummy) {
        if (this.sprites != null) {
            // The first call only records the start time, so a frame advances at most once per 33
            // ticks of this clock, and only by one frame per call however long the gap was.
            long monotonicTime = BlockTables.getMonotonicTime((byte) 60);
            if (this.lastFrameTime * -3398752222513207323L == -1) {
                this.lastFrameTime = -4859188769272758803L * monotonicTime;
            }
            if (monotonicTime - this.lastFrameTime * -3398752222513207323L >= 33) {
                this.lastFrameTime = monotonicTime * -4859188769272758803L;
                this.frameIndex -= 1410619399;
            }
            // The last 11 frames loop once the animation has played through
            int loopStart = this.sprites.length - 11;
            int index = this.frameIndex * -1472173495;
            // Past loopStart the index wraps by 86 relative to loopStart and is then clamped to
            // the last sprite, so with 20 sprites frame 25 shows sprite 19.
            if (index >= loopStart) {
                index = loopStart + ((index - loopStart) % 86);
                if (index >= this.sprites.length) {
                    index = this.sprites.length - 1;
                }
            }
            Sprite sprite = this.sprites[index];
            // drawHeight starts as a quarter of the height value, with the width kept in the
            // sprite's proportion. When that exceeds the sprite height, a whole-number multiple is
            // used instead: a 40 by 50 sprite with height 503 gets 80 by 100 rather than 100 by
            // 125.
            int drawHeight = (this.height * 699837481) / 4;
            int drawWidth = (drawHeight * sprite.width) / sprite.height;
            if (drawHeight > sprite.height) {
                int scale = drawHeight / sprite.height;
                drawHeight = sprite.height;
                drawWidth = sprite.width * scale;
                drawHeight *= scale;
            }
            // Centered horizontally, and vertically within the top quarter, then moved down 10
            // pixels.
            int x = ((((width * -1343267445))) - drawWidth) / 2;
            int y = (((height * 699837481)) / 4 - drawHeight) / 2 + 10;
            if (drawHeight == sprite.height) {
                activeWidgetHolder.drawSprite(sprite, x, y, -412476173);
            } else {
                activeWidgetHolder.drawSpriteScaled(sprite, x, y, drawWidth, drawHeight, 1036964723);
            }
        }
    }

    public void drawProgress(int progress, String text, Font font, float aspectRatio, UserNameStorage userNameStorage, int dummy) {
        ActiveWidgetHolder activeWidgetHolder = userNameStorage.getWidgetHolder(-1549716926);
        activeWidgetHolder.clear((byte) -27);
        // Without all three sprites even the cleared frame is not presented, since drawAt sits
        // inside this check.
        if ((this.sprites != null) && (this.progressSprite != null) && (this.trackSprite != null)) {
            updateLayout(aspectRatio, -1383472789);
            drawAnimation(activeWidgetHolder, (byte) -1);
            drawProgressBar(progress, text, font, activeWidgetHolder, -1748478203);
            userNameStorage.drawAt(0, 0, (byte) 10);
        }
    }

    public void drawProgressBar(int progress, String text, Font font, ActiveWidgetHolder activeWidgetHolder, int dummy) {
        int barHeight = (height * -1198376605) / 16;
        int barWidth = (this.progressSprite.width * barHeight) / this.progressSprite.height;
        int barY = (height * 1600973319) / 16;
        int halfBarHeight = barHeight / 2;
        int barX = (((width * -1343267445)) - barWidth) / 2;
        // The fill runs from 5% of the bar at progress 0 to 95% at 100; progress 50 gives 5 + 45,
        // so the fill ends half the bar width past barX.
        int fillEnd = barX + (barWidth * (5 + progress * 90 / 100)) / 100;
        // The track sprite is drawn twice under two clips: left of fillEnd at its normal place,
        // and right of fillEnd shifted left by 95% of the bar, so the part after fillEnd shows the
        // track sprite's last 5%.
        activeWidgetHolder.setClipBounds(0, 0, fillEnd, (height * -1198376605), -839630988);
        activeWidgetHolder.drawSpriteScaled(this.trackSprite, barX, barY, barWidth, barHeight, -638865881);
        activeWidgetHolder.setClipBounds(fillEnd, 0, ((width * -1343267445)), (height * -1198376605), 875548126);
        activeWidgetHolder.drawSpriteScaled(this.trackSprite, fillEnd - ((95 * barWidth) / 100), barY, barWidth, barHeight, 548731810);
        activeWidgetHolder.resetClip(-1320505579);
        activeWidgetHolder.drawSpriteScaled(this.progressSprite, barX, barY, barWidth, barHeight, 885338280);
        // Text is optional here, unlike the message screens, which call the font unchecked and so
        // need a non-null font.
        if (font != null) {
            font.drawCentered(text, ((width * -1343267445)) / 2, halfBarHeight + barY + 5, -8355712, 0, activeWidgetHolder);
        }
    }

    public void drawClientOutdated(Font font, UserNameStorage userNameStorage, float aspectRatio, int dummy) {
        ActiveWidgetHolder activeWidgetHolder = userNameStorage.getWidgetHolder(-1549716926);
        activeWidgetHolder.clear((byte) -12);
        updateLayout(aspectRatio, -1383472789);
        drawAnimation(activeWidgetHolder, (byte) -1);
        font.drawCentered("Your client needs updating. Opening store page...", (((width * -1343267445))) / 2, (height * 201298357) / 8, -1, 0, userNameStorage.getWidgetHolder(-1549716926));
        userNameStorage.drawAt(0, 0, (byte) 10);
    }

    public void drawNoInternet(int seconds, Font font, UserNameStorage userNameStorage, float aspectRatio, int dummy) {
        drawRetryMessage("No Internet connection available. Please check your settings.", seconds, font, userNameStorage, aspectRatio, (byte) 1);
    }

    public void drawConnectionFailed(int seconds, Font font, UserNameStorage userNameStorage, float aspectRatio, byte dummy) {
        drawRetryMessage("Failed to contact server. Please check your Internet connection.", seconds, font, userNameStorage, aspectRatio, (byte) 1);
    }

    /**
     * The two lines sit 20 pixels above and below the same centre line; seconds is formatted with
     * %s, so 5 reads "Automatically retrying in 5...".
     */
    public void drawRetryMessage(String message, int seconds, Font font, UserNameStorage userNameStorage, float aspectRatio, byte dummy) {
        ActiveWidgetHolder activeWidgetHolder = userNameStorage.getWidgetHolder(-1549716926);
        activeWidgetHolder.clear((byte) 28);
        updateLayout(aspectRatio, -1383472789);
        drawAnimation(activeWidgetHolder, (byte) -1);
        font.drawCentered(message, (((width * -1343267445))) / 2, ((height * 201298357) / 8) - 20, -1, 0, activeWidgetHolder);
        font.drawCentered(String.format("Automatically retrying in %s...", new Object[]{Integer.valueOf(seconds)}), (((width * -1343267445))) / 2, ((height * 201298357) / 8) + 20, -1, 0, activeWidgetHolder);
        userNameStorage.drawAt(0, 0, (byte) 10);
    }

    public void drawError(ErrorInfo errorInfo, Font font, UserNameStorage userNameStorage, float aspectRatio, int dummy) {
        // A null errorInfo draws nothing, not even the cleared frame.
        if (errorInfo != null) {
            // The message is chosen once and cached; later calls show it even for a different
            // errorInfo, and reset does not clear it.
            if (this.errorMessage == null) {
                // Types 0, 5, 6 and 8 split on the stored error code, 3 giving the server
                // connection text and any other code the download text; 2 and 7 have their own
                // texts, and every other type shares the generic one.
                switch ((-479875521 * errorInfo.errorType)) {
                    case 0:
                    case 5:
                    case 6:
                    case 8:
                        this.errorMessage = ((this.errorCode * -847233907) == 3) ? "Unable to connect to server" : "Unable to download content";
                        break;
                    case 1:
                    case 3:
                    case 4:
                    default:
                        this.errorMessage = "Error loading application";
                        break;
                    case 2:
                        this.errorMessage = "Your client needs updating. Opening store page...";
                        break;
                    case 7:
                        this.errorMessage = "Application crashed";
                        break;
                }
            }
            ActiveWidgetHolder activeWidgetHolder = userNameStorage.getWidgetHolder(-1549716926);
            activeWidgetHolder.clear((byte) 1);
            updateLayout(aspectRatio, -1383472789);
            drawAnimation(activeWidgetHolder, (byte) -1);
            font.drawCentered("Emberfall has encountered a problem", (((width * -1343267445))) / 2, ((height * 201298357) / 8) - 20, -1, 0, activeWidgetHolder);
            font.drawCentered(this.errorMessage, (((width * -1343267445))) / 2, ((height * 201298357) / 8) + 20, -1, 0, activeWidgetHolder);
            userNameStorage.drawAt(0, 0, (byte) 10);
        }
    }
}
