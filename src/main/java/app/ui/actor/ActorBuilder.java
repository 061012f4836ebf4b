package app.ui.actor;

import app.GameGlobals;
import app.assets.EnhancedSkin;
import app.io.AssetReader;
import app.ui.animation.AnimatedActor;
import app.ui.layout.Packable;
import app.ui.listener.DelayedClickListener;
import app.ui.listener.TouchFeedbackListener;
import app.util.TextUtil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * A fluent, chainable builder for composing game {@link Actor}s.
 * Supports building Groups, Images, Labels (with custom fonts), Buttons,
 * as well as general layout and transformation tools.
 */
public class ActorBuilder {
    /**
     * The current target of every chained call. Most methods dereference it, so an add or replace
     * call must come first.
     */
    private Actor actor;
    /**
     * The last Group that was current when another actor replaced it. selectParentGroup and
     * addToLastGroup read it, and it stays null until a Group has been replaced.
     */
    Group parentGroup;
    /**
     * Holds the last image or button path, or a label's text. assignName reads it for Image and
     * Button actors.
     */
    private String imagePath;
    private EnhancedSkin skin;

    /**
     * Creates an ActorBuilder with the specified skin.
     *
     * @param skin The application's UI skin.
     */
    public ActorBuilder(EnhancedSkin skin) {
        this.skin = skin;
    }

    /**
     * Adds an animation, building and caching it from the pattern
     * "format#frame,frame,...#duration" if it is not cached yet.
     *
     * @param frames Pattern.
     * @return This builder instance.
     */
    public ActorBuilder addAnimation(String frames) {
        // The whole pattern string is the cache key, so the same frames with a different duration
        // build and cache a separate animation.
        Animation anim = GameGlobals.skin.getAnimation(frames);
        if (anim == null) {
            // Create from pattern
            String[] parts = TextUtil.splitBy(frames, "#");
            // Example: "fx/spark_%s#1,2,3#0.1" loads "fx/spark_1" to "fx/spark_3" at 0.1 seconds
            // per frame. Frame numbers stay strings, so the format needs %s; %d throws
            // IllegalFormatConversionException.
            String pattern = parts[0];

            float duration = Float.parseFloat(parts[2]);
            String[] numbers = TextUtil.splitBy(parts[1], ",");
            TextureRegion[] regions = new TextureRegion[numbers.length];
            for (int i = 0; i < numbers.length; i++) {
                regions[i] = GameGlobals.skin.loadRegion(String.format(pattern, numbers[i]));
            }
            anim = new Animation(duration, regions);
            // Cached only after every region has loaded, so a failed load caches nothing.
            GameGlobals.skin.addAnimation(frames, anim);
        }
        AnimatedActor animated = new AnimatedActor(anim);
        animated.start();
        replaceActor(animated);
        return this;
    }

    /**
     * Adds a half-transparent black image of the design size that catches touches.
     *
     * @return This builder instance.
     */
    public ActorBuilder addDimOverlay() {
        // enableTouch must follow addNamedImage, which disables touch on images. With touch on,
        // the overlay takes taps meant for actors beneath it.
        addNamedImage("black").setDefaultSize().setAlpha(0.5f).enableTouch();
        return this;
    }

    /**
     * Adds an empty {@link Group} as the new actor representation.
     *
     * @return This builder instance.
     */
    public ActorBuilder addGroup() {
        // A Group has no image path; assignName names groups by class.
        imagePath = null;
        Group group = new Group();
        // Transform off lets children draw without a pushed matrix, but this group's scale and
        // rotation don't reach them. captureTouchScaleUp/Down and setGroupTransform turn it on.
        group.setTransform(false);
        replaceActor(group);
        return this;
    }

    /**
     * Names the current actor after its text, image file or class.
     *
     * @return This builder instance.
     */
    public ActorBuilder assignName() {
        String name;
        if (actor instanceof Label) {
            name = "l-" + actor.toString();
        } else if (actor instanceof Image || actor instanceof Button) {
            // Only the part after the last '/' is used: "ui/play.png" gives "l-play.png". The i >
            // 0 test keeps a lone leading slash, so "/a.png" gives "l-/a.png".
            int i = imagePath.lastIndexOf("/");
            if (i > 0) {
                name = "l-" + imagePath.substring(i + 1);
            } else {
                name = "l-" + imagePath;
            }
        } else {
            name = "l-" + actor.getClass().getSimpleName();
        }
        actor.setName(name);
        return this;
    }

    /**
     * Adds an image actor from the specified drawable.
     *
     * @param d The drawable to show.
     * @return This builder instance.
     */
    public ActorBuilder addImage(Drawable d) {
        // A non-zero set size is the preferred size, so tables and pack keep an explicit size.
        // Only zero falls back to the drawable's size.
        Image img = new Image(d) {
            @Override
            public float getPrefWidth() {
                float width = getWidth();
                if (width != 0) return width;
                return super.getPrefWidth();
            }

            @Override
            public float getPrefHeight() {
                float height = getHeight();
                if (height != 0) return height;
                return super.getPrefHeight();
            }
        };
        replaceActor(img);
        // Images start untouchable; callers that need taps call enableTouch afterwards.
        centerOriginNoTouch();
        return this;
    }

    /**
     * Adds a named image from the named file path.
     *
     * @param filename The path to the image resource.
     * @return This builder instance.
     */
    public ActorBuilder addNamedImage(String filename) {
        imagePath = filename;
        Drawable d = skin.loadDrawable(filename);
        addImage(d);
        return this;
    }

    /**
     * Adds a NinePatch image from the specified file path.
     *
     * @param filename The path to the NinePatch resource.
     * @return This builder instance.
     */
    public ActorBuilder addNinePatch(String filename) {
        imagePath = filename;
        Drawable drawable = skin.loadDrawable(filename);
        // A NinePatchDrawable under this name is used as is. Otherwise split sizes come from the
        // sibling ".meta" file ("ui/panel.png" becomes "ui/panel.meta"). The file holds at least
        // four comma-separated ints in NinePatch order: left, right, top, bottom.
        if (!(drawable instanceof NinePatchDrawable)) {
            String path = filename.replace(".png", ".meta");
            String raw = AssetReader.readRaw(path);
            int[] np = TextUtil.splitToInts(raw, ",");
            // Only a TextureRegionDrawable can be turned into a nine-patch here.
            TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
            NinePatch patch = new NinePatch(region, np[0], np[1], np[2], np[3]);
            drawable = new NinePatchDrawable(patch);
            // Registered under the file name as a Drawable.
            skin.add(filename, drawable, Drawable.class);
        }
        addImage(drawable);
        return this;
    }

    /**
     * Adds a simple Button actor from the specified file.
     *
     * @param path Path to the button image.
     * @return This builder instance.
     */
    public ActorBuilder addButton(String path) {
        imagePath = path;
        final Drawable d = skin.loadDrawable(path);
        Button b = new Button(d);
        // Transform on lets scale and rotation feedback act on the button's contents about its
        // centered origin.
        b.setTransform(true);
        replaceActor(b);
        centerOriginNoTouch();
        return this;
    }

    /**
     * Adds a two-state Button using standard and checked images.
     *
     * @param path        Standard image path.
     * @param checkedPath Checked image path.
     * @return This builder instance.
     */
    public ActorBuilder addTwoStateButton(String path, String checkedPath) {
        imagePath = path;
        final Drawable up = skin.loadDrawable(path);
        final Drawable down = skin.loadDrawable(checkedPath);
        // The checked drawable shows while checked; there is no separate pressed image.
        Button b = new Button(up, null, down);
        // setChecked called from code fires no ChangeEvent, so state synced by code doesn't
        // trigger change listeners.
        b.setProgrammaticChangeEvents(false);
        b.setTransform(true);
        replaceActor(b);
        centerOriginNoTouch();
        return this;
    }

    /**
     * Adds a Label actor using a provided LabelStyle.
     *
     * @param text  The text to display.
     * @param style The style to use.
     * @return This builder instance.
     */
    public ActorBuilder addLabel(String text, Label.LabelStyle style) {
        // For labels this field holds the text, not a path.
        imagePath = text;
        Label l = new Label(text, style);
        // Centered by default; setLabelAlignment or wrapText can override it.
        l.setAlignment(Align.center);
        replaceActor(l);
        centerOriginNoTouch();
        return this;
    }

    /**
     * Adds a Label actor using a named font and size.
     *
     * @param text     The text to display.
     * @param fontName Font name registered in skin.
     * @param sizePx   The font size in pixels.
     * @return This builder instance.
     */
    public ActorBuilder addLabelSized(String text, String fontName, int sizePx) {
        Label.LabelStyle style = skin.loadLabelStyle(fontName, sizePx);
        addLabel(text, style);
        return this;
    }

    /**
     * Adds a Label with the named style from the skin.
     *
     * @param text  The text to display.
     * @param style The named style.
     * @return This builder instance.
     */
    public ActorBuilder addLabelWithStyle(String text, String style) {
        addLabel(text, skin.get(style, Label.LabelStyle.class));
        return this;
    }

    public ActorBuilder addLabelLoadingFont(String text, String style) {
        // The style name is also the font's asset name. Loading happens only on first use.
        // finishLoading blocks until every queued asset has finished, not just this font.
        if (!skin.has(style, Label.LabelStyle.class)) {
            // Load the font and register a label style for it
            GameGlobals.assets.loadBitmapFont(style);
            GameGlobals.assets.finishLoading();
            BitmapFont font = GameGlobals.assets.get(style, BitmapFont.class);
            skin.addLabelStyle(style, font);
        }
        addLabelWithStyle(text, style);
        return this;
    }

    /**
     * Adds a label whose preferred width is its current width and whose
     * height follows its preferred height after layout.
     *
     * @param text  text string.
     * @param style {@link Label.LabelStyle}
     * @return This builder instance.
     */
    public ActorBuilder addAutoWidthLabel(String text, Label.LabelStyle style) {
        imagePath = text;
        // Preferred width is the current width, so containers never widen it to fit the text.
        // After each layout the height follows the preferred height, which with wrapping means the
        // wrapped lines at that width.
        Label l = new Label(text, style) {
            @Override
            public float getPrefWidth() {
                return getWidth();
            }

            @Override
            public void layout() {
                super.layout();
                setHeight(getPrefHeight());
            }
        };
        replaceActor(l);
        centerOriginNoTouch();
        return this;
    }

    /**
     * Adds an auto-width label using a named font and size.
     *
     * @param text     text string.
     * @param fontName name of skin font.
     * @param sizePx   label's size.
     * @return This builder instance.
     */
    public ActorBuilder addAutoWidthLabelSized(String text, String fontName, int sizePx) {
        addAutoWidthLabel(text, skin.loadLabelStyle(fontName, sizePx));
        return this;
    }

    /**
     * Adds a named image wrapped in a new Group sized to it.
     *
     * @param filename The path to the image resource.
     * @return This builder instance.
     */
    public ActorBuilder addImageInGroup(String filename) {
        // The image is taken before addGroup makes the group current. It keeps its position inside
        // the group, which is sized to it.
        Image img = addNamedImage(filename).asImage();
        addGroup().sizeToActor(img).asGroup().addActor(img);
        centerOriginNoTouch();
        return this;
    }

    public ActorBuilder addDefaultGroup() {
        addGroup().setDefaultSize();
        centerOriginNoTouch();
        return this;
    }

    /**
     * Wraps an existing Actor into a new Group, copying its size.
     *
     * @param actor {@link Actor}
     * @return This builder instance.
     */
    public ActorBuilder wrapInGroup(Actor actor) {
        // The actor keeps its x and y, now read in the new group's space.
        addGroup().sizeToActor(actor).asGroup().addActor(actor);
        centerOriginNoTouch();
        return this;
    }

    /**
     * Shortcut to add an Action.
     *
     * @param action {@link Action}
     * @return This builder instance.
     */
    public ActorBuilder addAction(Action action) {
        actor.addAction(action);
        return this;
    }

    /**
     * Shortcut to add a click listener running the given runnable.
     *
     * @param runnable {@link Runnable}
     * @return This builder instance.
     */
    public ActorBuilder addClickListener(Runnable runnable) {
        // Touch is enabled first because images and labels are created untouchable.
        enableTouch();
        DelayedClickListener l = new DelayedClickListener(runnable);
        actor.addListener(l);
        return this;
    }

    /**
     * Shortcut to add a Listener.
     *
     * @param listener {@link EventListener}
     * @return This builder instance.
     */
    public ActorBuilder addListenerEnabled(EventListener listener) {
        enableTouch();
        actor.addListener(listener);
        return this;
    }

    /**
     * Enables touch and adds the fade feedback capture listener.
     *
     * @return This builder instance.
     */
    public ActorBuilder captureTouchFade() {
        enableTouch();
        actor.addCaptureListener(TouchFeedbackListener.FADE);
        return this;
    }

    /**
     * Enables touch and adds the tint feedback capture listener.
     *
     * @return This builder instance.
     */
    public ActorBuilder captureTouchTint() {
        enableTouch();
        actor.addCaptureListener(TouchFeedbackListener.TINT_CUSTOM);
        return this;
    }

    /**
     * Enables touch, adds the scale-up feedback capture listener and turns on
     * transform for groups.
     *
     * @return This builder instance.
     */
    public ActorBuilder captureTouchScaleUp() {
        enableTouch();
        actor.addCaptureListener(TouchFeedbackListener.SCALE_UP);
        // Without transform, scale feedback on a Group would not reach its children.
        if (actor instanceof Group) {
            ((Group)actor).setTransform(true);
        }
        return this;
    }

    public ActorBuilder captureTouchScaleDown() {
        enableTouch();
        actor.addCaptureListener(TouchFeedbackListener.SCALE_DOWN);
        if (actor instanceof Group) {
            ((Group)actor).setTransform(true);
        }
        return this;
    }

    public ActorBuilder hide() {
        actor.setVisible(false);
        return this;
    }

    public ActorBuilder show() {
        actor.setVisible(true);
        return this;
    }

    /**
     * Wraps text inside of a Label at the given width and fits its height to the text.
     * @return This builder instance.
     */
    public ActorBuilder wrapText(float parentWidth, int alignment) {
        // Does nothing on non-labels. Width must be set before reading the preferred height, since
        // the wrapped height depends on it.
        if (!(actor instanceof Label)) {
            return this;
        }
        Label l = (Label)actor;
        l.setWrap(true);
        l.setAlignment(alignment);
        l.setWidth(parentWidth);
        l.setHeight(l.getPrefHeight());
        return this;
    }

    /**
     * Returns a Group actor reference if it is one.
     *
     * @return {@link Group}
     */
    public Group asGroup() {
        return (Group) actor;
    }

    /**
     * Returns an Image actor reference if it is one.
     *
     * @return {@link Image}
     */
    public Image asImage() {
        return (Image) actor;
    }

    /**
     * Returns a Button actor reference if it is one.
     *
     * @return {@link Button}
     */
    public Button asButton() {
        return (Button) actor;
    }

    /**
     * Returns a Label actor reference if it is one.
     *
     * @return {@link Label}
     */
    public Label asLabel() {
        return (Label) actor;
    }

    /**
     * Places the actor's top center at its parent's top center.
     *
     * @return This builder instance.
     */
    public ActorBuilder alignTopCenter() {
        // The align methods need the actor to have a parent. Positions are in the parent's local
        // space.
        Group group = actor.getParent();
        actor.setPosition(group.getWidth() / 2f, group.getHeight(), Align.top);
        return this;
    }

    public ActorBuilder alignCenter() {
        actor.setPosition(actor.getParent().getWidth() / 2f, actor.getParent().getHeight() / 2f, Align.center);
        return this;
    }

    public ActorBuilder alignBottomRight() {
        Group group = actor.getParent();
        actor.setPosition(group.getWidth(), 0, Align.bottomRight);
        return this;
    }

    public ActorBuilder alignRightMiddle() {
        Group group = actor.getParent();
        actor.setPosition(group.getWidth(), group.getHeight() / 2f, Align.right);
        return this;
    }

    public ActorBuilder alignTopLeft() {
        Group group = actor.getParent();
        actor.setPosition(0, group.getHeight(), Align.topLeft);
        return this;
    }

    public ActorBuilder alignLeftMiddle() {
        Group group = actor.getParent();
        actor.setPosition(0, group.getHeight() / 2f, Align.left);
        return this;
    }

    /**
     * Places the actor's top-right corner at its parent's top-right corner.
     *
     * @return This builder instance.
     */
    public ActorBuilder alignTopRight() {
        Group p = actor.getParent();
        actor.setPosition(p.getWidth(), p.getHeight(), Align.topRight);
        return this;
    }

    /**
     * Sets the transform flag of the actor if it is a Group.
     *
     * @param state whether the group transforms its children
     * @return This builder instance.
     */
    public ActorBuilder setGroupTransform(boolean state) {
        if (actor instanceof Group) {
            ((Group)actor).setTransform(state);
        }
        return this;
    }

    /**
     * Sets the same label and line alignment if the actor is a Label.
     *
     * @param alignment A constant defined in Align.
     * @return This builder instance.
     */
    public ActorBuilder setLabelAlignment(int alignment) {
        return setLabelAlignment(alignment, alignment);
    }

    /**
     * Set label alignment directly based on {@link Label#setAlignment(int, int)}
     *
     * @param labelAlignment label local text alignment
     * @param lineAlignment  label local line alignment
     * @return This builder instance.
     */
    public ActorBuilder setLabelAlignment(int labelAlignment, int lineAlignment) {
        if (actor instanceof Label) {
            ((Label) actor).setAlignment(labelAlignment, lineAlignment);
        }
        return this;
    }

    /**
     * Makes the last replaced Group the current actor again.
     *
     * @return This builder instance.
     */
    public ActorBuilder selectParentGroup() {
        replaceActor(parentGroup);
        return this;
    }

    /**
     * Places the actor vertically against another actor: above its top edge for a
     * positive gap, at its bottom for zero, and with the top edge offset from its
     * bottom for a negative gap.
     *
     * @param actor {@link Actor}
     * @param gap   vertical distance
     * @return This builder instance.
     */
    public ActorBuilder alignVerticallyTo(Actor actor, float gap) {
        // Example, other actor at y 100, height 50. Gap 10 puts this bottom at 160, gap 0 at 100,
        // and gap -10 puts this top at 90.
        if (gap > 0f) {
            this.actor.setY(actor.getY(Align.top) + gap);
        } else if (gap == 0f) {
            this.actor.setY(actor.getY());
        } else {
            this.actor.setY(actor.getY() + gap, Align.top);
        }
        return this;
    }

    final Vector2 tempVector = new Vector2();

    /**
     * Places actor right on top of other actor.
     *
     * @param actor {@link Actor}
     * @return This builder instance.
     */
    public ActorBuilder alignToActor(Actor actor) {
        // Same parent: position is copied directly. Otherwise the other actor's local (0,0), its
        // bottom-left corner, is converted into this actor's parent space.
        if (actor.getParent() == this.actor.getParent()) {
            this.actor.setPosition(actor.getX(), actor.getY());
        } else {
            // tempVector is shared by conversions in this builder and reset before each use.
            this.tempVector.setZero();
            actor.localToActorCoordinates(this.actor.getParent(), this.tempVector);
            this.actor.setPosition(this.tempVector.x, this.tempVector.y);
        }
        return this;
    }

    /**
     * Aligns current actor to the center of specified actor.
     *
     * @param actor {@link Actor}
     * @return This builder instance.
     */
    public ActorBuilder alignCenterToActor(Actor actor) {
        alignToActorAligned(actor, Align.center);
        return this;
    }

    /**
     * Aligns current actor to align of specified actor.
     *
     * @param actor {@link Actor}
     * @return This builder instance.
     */
    public ActorBuilder alignToActorAligned(Actor actor, int align) {
        // getX(align) and getY(align) are in the other actor's parent space, so the conversion
        // starts from that parent. The point then becomes the same align point of this actor.
        if (actor.getParent() == this.actor.getParent()) {
            this.actor.setPosition(actor.getX(align), actor.getY(align), align);
        } else {
            this.tempVector.set(actor.getX(align), actor.getY(align));
            actor.getParent().localToActorCoordinates(this.actor.getParent(), this.tempVector);
            this.actor.setPosition(this.tempVector.x, this.tempVector.y, align);
        }
        return this;
    }

    /**
     * Sets the user object of the actor.
     *
     * @param o is an user specific object attached to actor
     * @return This builder instance.
     */
    public ActorBuilder setUserObject(Object o) {
        actor.setUserObject(o);
        return this;
    }

    public ActorBuilder setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    /**
     * Centers the actor's origin; images and labels don't intercept any touch events.
     *
     * @return This builder instance.
     */
    public ActorBuilder centerOriginNoTouch() {
        actor.setOrigin(Align.center);
        if (actor instanceof Image || actor instanceof Label) {
            // Buttons and Groups keep their current touchability.
            actor.setTouchable(Touchable.disabled);
        }
        return this;
    }

    public ActorBuilder setOrigin(int align) {
        actor.setOrigin(align);
        return this;
    }

    /**
     * Centers the origin of the current actor.
     *
     * @return This builder instance.
     */
    public ActorBuilder setOriginCenter() {
        actor.setOrigin(Align.center);
        return this;
    }

    public ActorBuilder setRotation(float angleInDegrees) {
        actor.setRotation(angleInDegrees);
        return this;
    }

    /**
     * Sizes the current actor to the size of the specified actor.
     *
     * @param actor {@link Actor}
     * @return This builder instance.
     */
    public ActorBuilder sizeToActor(Actor actor) {
        this.actor.setSize(actor.getWidth(), actor.getHeight());
        return this;
    }

    /**
     * Grows the actor's size by specified amounts.
     *
     * @param dw width to grow by (pixels)
     * @param dh height to grow by (pixels)
     * @return This builder instance.
     */
    public ActorBuilder growSize(float dw, float dh) {
        actor.setSize(actor.getWidth() + dw, actor.getHeight() + dh);
        return this;
    }

    /**
     * Sizes the actor to the game canvas.
     *
     * @return This builder instance.
     */
    public ActorBuilder setDefaultSize() {
        actor.setSize(GameGlobals.designWidth, GameGlobals.designHeight);
        return this;
    }

    public ActorBuilder setSize(float width, float height) {
        actor.setSize(width, height);
        return this;
    }

    /**
     * Packs the actor if it supports packing.
     *
     * @return This builder instance.
     */
    public ActorBuilder pack() {
        if (actor instanceof Layout) {
            ((Layout) actor).pack();
        } else if (actor instanceof Packable) {
            ((Packable) actor).pack();
        }
        return this;
    }

    public ActorBuilder setX(float x) {
        actor.setX(x);
        return this;
    }

    public ActorBuilder setY(float y) {
        actor.setY(y);
        return this;
    }

    public ActorBuilder setXAligned(float x, int align) {
        actor.setX(x, align);
        return this;
    }

    public ActorBuilder setYAligned(float y, int align) {
        actor.setY(y, align);
        return this;
    }

    public ActorBuilder setPosition(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public ActorBuilder setPositionCentered(float x, float y) {
        actor.setPosition(x, y, Align.center);
        return this;
    }

    public ActorBuilder centerX() {
        actor.setX(actor.getParent().getWidth() / 2f - actor.getWidth() / 2f);
        return this;
    }

    public ActorBuilder centerY() {
        actor.setY(actor.getParent().getHeight() / 2f - actor.getHeight() / 2f);
        return this;
    }

    public ActorBuilder setPositionVector(Vector2 v) {
        actor.setPosition(v.x, v.y);
        return this;
    }

    public ActorBuilder moveBy(float x, float y) {
        actor.moveBy(x, y);
        return this;
    }


    /**
     * Fits specified actor to current actor's size.
     *
     * @param actor {@link Actor}
     * @return This builder instance.
     */
    public ActorBuilder fitActorToSelf(Actor actor) {
        actor.setSize(this.actor.getWidth(), this.actor.getHeight());
        return this;
    }

    /**
     * Scales the current actor's size so that it covers the game canvas.
     *
     * @return This builder instance.
     */
    public ActorBuilder coverScreen() {
        float width = GameGlobals.designWidth;
        float height = GameGlobals.designHeight;
        // Example, canvas 1280x720, actor 640x480: ratio max(2, 1.5) = 2 gives 1280x960. Both
        // sides cover the canvas and the extra height overflows. A zero width or height makes the
        // ratio infinite.
        float ratio = Math.max(width / actor.getWidth(), height / actor.getHeight());
        scaleSize(ratio);
        return this;
    }

    /**
     * Covers the game canvas if the actor is smaller than it, centers it horizontally
     * and moves its bottom edge to the parent's parent bottom.
     *
     * @return This builder instance.
     */
    public ActorBuilder fitAndAlignBottom() {
        // Only grows. An actor at least canvas size on both sides keeps its size.
        if (actor.getWidth() < GameGlobals.designWidth || actor.getHeight() < GameGlobals.designHeight) {
            coverScreen();
        }
        centerX();
        // A y of minus the parent's y puts the bottom edge at y 0 in the grandparent's space. Both
        // a parent and, through centerX, its width are required.
        actor.setY(-actor.getParent().getY());
        return this;
    }

    /**
     * Sets the actor's scale evenly.
     *
     * @param scale The scale to set.
     * @return This builder instance.
     */
    public ActorBuilder setScale(float scale) {
        actor.setScale(scale);
        return this;
    }

    /**
     * Scales the current actor's size evenly by specified ratio.
     *
     * @param ratio ratio that scales the actor
     * @return This builder instance.
     */
    public ActorBuilder scaleSize(float ratio) {
        // Changes size, not scale, so layouts see the new size; setScale leaves the size alone.
        float newWidth = actor.getWidth() * ratio;
        float newHeight = actor.getHeight() * ratio;
        actor.setSize(newWidth, newHeight);
        return this;
    }

    /**
     * Makes the actor untouchable.
     *
     * @return This builder instance.
     */
    public ActorBuilder disableTouch() {
        actor.setTouchable(Touchable.disabled);
        return this;
    }

    /**
     * Makes the actor touchable.
     *
     * @return This builder instance.
     */
    public ActorBuilder enableTouch() {
        actor.setTouchable(Touchable.enabled);
        return this;
    }

    /**
     * Alpha-blends the actor.
     *
     * @param alpha The alpha value to set.
     * @return This builder instance.
     */
    public ActorBuilder setAlpha(float alpha) {
        // Only alpha is written, in place on the actor's color; red, green and blue stay.
        actor.getColor().a = alpha;
        return this;
    }

    public ActorBuilder addToGroup(Group group) {
        group.addActor(actor);
        return this;
    }

    public ActorBuilder addToTable(Table table) {
        table.add(actor);
        return this;
    }

    public ActorBuilder addToLastGroup() {
        // Requires that a Group was current before some replacement; otherwise parentGroup is
        // null.
        parentGroup.addActor(actor);
        return this;
    }

    public ActorBuilder removeActor() {
        actor.remove();
        return this;
    }

    public ActorBuilder moveToOrigin() {
        actor.setPosition(0, 0);
        return this;
    }

    public Actor getActor() {
        return actor;
    }

    public ActorBuilder replaceActor(Actor actor) {
        // Only Groups are remembered, so after addGroup then addLabel, parentGroup is that group.
        // Selecting it while a Group is current remembers the outgoing Group instead.
        if (this.actor instanceof Group) {
            parentGroup = (Group) this.actor;
        }
        this.actor = actor;
        return this;
    }

    /**
     * Moves the actor by the negated positions of all its ancestors.
     *
     * @return This builder instance.
     */
    public ActorBuilder convertToStage() {
        // Only translation is undone; ancestor scale and rotation are ignored. The actor stays in
        // its parent.
        Actor parent;
        Actor a = getActor();
        parent = a.getParent();
        while (parent != null) {
            a.moveBy(-parent.getX(), -parent.getY());
            parent = parent.getParent();
        }
        return this;
    }
}
