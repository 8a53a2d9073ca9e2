package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Static holder for the shared fonts, widgets, border layers, styles and runtime handles. Field
 * initializers run in textual order before the static block, so anything the block reads must be
 * declared above it.
 */
public final class UiTheme {

    // ----- fonts -----
    public static final Font smallPlainFont = Font.getFont(0, 0, 0);
    public static final Font defaultFont = Font.getDefaultFont();
    public static final Font smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);
    public static final Font smallFontB = Font.getFont(0, 0, Font.SIZE_SMALL);
    public static final Font defaultFontB = Font.getDefaultFont();
    public static final Font plainFont = Font.getFont(0, 0, 0);
    public static final Font defaultFontC = Font.getDefaultFont();
    public static final Font smallBoldFont = Font.getFont(0, Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    public static final Font plainFontB = Font.getFont(0, 0, 0);
    public static final Font defaultFontD = Font.getDefaultFont();
    public static final Font plainFontC = Font.getFont(0, 0, 0);
    public static final Font largeBoldFont = Font.getFont(0, Font.STYLE_BOLD,
            Font.SIZE_LARGE);
    public static final Font plainFontD = Font.getFont(0, 0, 0);
    public static final Font plainFontE = Font.getFont(0, 0, 0);
    public static final Font plainFontF = Font.getFont(0, 0, 0);
    public static final Font plainFontG = Font.getFont(0, 0, 0);
    public static final Font plainFontH = Font.getFont(0, 0, 0);
    public static final Font smallBoldFontB = Font.getFont(0, Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    public static final Font smallFontC = Font.getFont(0, 0, Font.SIZE_SMALL);
    public static final Font plainFontI = Font.getFont(0, 0, 0);
    public static final Font defaultFontE = Font.getDefaultFont();

    // ----- reusable widgets -----
    public static final Widget greenBig = new ImageButton("/green_big.png", 7,
            16, 13, 7, false);
    public static final Widget greenFill = new RectStyle(new ColorSource(
            0x00eff1f2, false));
    public static final Widget focusedGreenBig = new ImageButton(
            "/focused_green_big.png", 7, 16, 13, 7, false);
    public static final Widget deepGreenFill = new RectStyle(new ColorSource(
            0x003b3f42, false));
    public static final Widget midGreenFill = new RectStyle(new ColorSource(
            0x002a8ace, false));
    public static final Widget whiteBig = new ImageButton("/white_big.png", 13,
            16, 7, 7, false);
    public static final Widget greenFillB = new RectStyle(new ColorSource(
            0x00eff1f2, false));
    public static final Widget whiteFill = new RectStyle(new ColorSource(
            0x00ffffff, false));
    /**
     * This is the only color here with a non-zero top byte (0xdd). Every other color passes 0x00
     * in that byte.
     */
    public static final Widget shadowFill = new ColorFill(0xdd000000);
    public static final Widget greenFillC = new RectStyle(new ColorSource(
            0x00eff1f2, false));
    public static final Widget grayFill = new RectStyle(new ColorSource(
            0x00666666, false));
    public static final Widget blueBig = new ImageButton("/blue_big.png", 7,
            16, 13, 7, false);
    public static final Widget brightBlueFill = new RectStyle(new ColorSource(
            0x00caeaff, false));
    public static final Widget slateFill = new RectStyle(new ColorSource(
            0x004ba1da, false));
    public static final Widget darkGrayFill = new RectStyle(new ColorSource(
            0x00383838, false));
    public static final Widget focusedBlueBig = new ImageButton(
            "/focused_blue_big.png", 7, 16, 13, 7, false);
    public static final Widget focusedWhiteBig = new ImageButton(
            "/focused_white_big.png", 13, 16, 7, 7, false);
    public static final Widget charcoalFill = new RectStyle(new ColorSource(
            0x002a2a2b, false));
    public static final Widget whiteFillB = new RectStyle(new ColorSource(
            0x00ffffff, false));
    public static final Widget paleFill = new RectStyle(new ColorSource(
            0x00e0e3e4, false));
    public static final Widget inkFill = new RectStyle(new ColorSource(
            0x001b1b1c, false));
    public static final Widget navyFill = new RectStyle(new ColorSource(
            0x002b2d2f, false));
    public static final Widget forestFill = new RectStyle(new ColorSource(
            0x003b3f42, false));

    // ----- border/line layers -----
    public static final BaseLayer frameBorderA = new FrameBorder(0x00dcdfe0, 0,
            0, 0x00ffffff, 1, 0, 0, 1);
    public static final BaseLayer whiteLine = new HorizontalLine(0x00ffffff, 1);
    public static final BaseLayer grayLine = new HorizontalLine(0x002c97dd, 2);
    public static final BaseLayer lightLine = new LineEdge(0x002a2a2b, 1);
    public static final BaseLayer blueLine = new HorizontalLine(0x002b2d2f, 1);
    public static final BaseLayer darkLine = new HorizontalLine(0x001d5b88, 1);
    public static final BaseLayer paleLine = new HorizontalLine(0x00dcdfe0, 1);
    public static final BaseLayer paleEdge = new OutlineBox(0x00dcdfe0, 1);
    public static final BaseLayer thickBorder = new ThickLine(0x00379bda, 3);
    public static final BaseLayer paleThick = new ThickLine(0x00dcdfe0, 1);
    public static final BaseLayer blackEdge = new OutlineBox(0x00000000, 1);
    public static final BaseLayer paleLineB = new HorizontalLine(0x00dcdfe0, 1);
    public static final BaseLayer lightEdge = new LineEdge(0x00dcdfe0, 1);
    /**
     * lightLine and thickBorder must stay declared above this line. Otherwise the static
     * initializer would see them as still null.
     */
    public static final BaseLayer compositeLayer = new CompositeWidget(
            lightLine, thickBorder);
    public static final BaseLayer blueThick = new HorizontalLine(0x002a8ace, 5);
    public static final BaseLayer paleFrame = new FrameBorder(0x00dcdfe0, 0, 0,
            0x00dcdfe0, 1, 0, 0, 1);
    public static final BaseLayer darkFrame = new VerticalLine(0x0028292b, 2);

    // ----- placeholders -----
    public static final Widget emptyWidget = null;
    public static final BaseLayer emptySkin = null;

    // ----- styles -----
    public static Style styleA5;
    public static Style styleB5;
    public static Style styleC4;
    public static Style styleD4;
    public static Style styleE4;
    public static Style styleF5;
    public static Style styleG5;
    public static Style styleH5;
    public static Style styleI5;
    public static Style styleJ5;
    public static Style styleK5;
    public static Style styleL5;
    public static Style styleM5;
    public static Style styleN5;
    public static Style styleO4;
    public static Style styleP4;
    public static Style styleQ4;
    public static Style styleR5;
    public static Style styleS3;
    public static Style styleT3;
    public static Style styleU3;
    public static Style styleV3;
    public static Style styleW3;
    public static Style styleX3;
    public static Style styleY;
    public static Style styleZ;
    public static Style styleUpperA;
    public static Style styleUpperB;
    public static Style styleUpperC;
    public static Style styleUpperD;
    public static Style styleUpperE;
    public static Style styleUpperF;
    public static Style styleUpperG;
    public static Style styleUpperH;
    public static Style styleUpperI;
    public static Style styleUpperJ;
    public static Style styleUpperK;
    public static Style styleUpperL;
    public static Style styleUpperM;
    public static Style styleUpperN;
    public static Style styleUpperO;
    public static Style styleUpperP;
    public static Style styleUpperQ;
    public static Style styleUpperR;
    public static Style styleUpperS;
    public static Style styleUpperT;
    public static Style styleUpperU;
    public static Style styleUpperV;
    public static Style styleUpperW;
    public static Style styleUpperX;
    public static Style styleUpperY;
    public static Style styleUpperZ;
    public static Style styleAa;
    public static Style styleAb;
    public static Style styleAc;
    public static Style styleAd;
    public static Style styleAe;
    public static Style styleAf;
    public static Style styleAg;
    public static Style styleAh;
    public static Style styleAi;
    public static Style styleAj;
    public static Style styleAk;
    public static Style styleAl;
    public static Style styleAm;
    public static Style styleAn;
    public static Style styleAo;
    public static Style styleAp;
    public static Style styleAq;
    public static Style styleAr;
    public static Style styleAs;
    public static Style styleAt;
    public static Style styleAu;
    public static Style styleAv;
    public static Style styleAw;
    public static Style styleAx;
    public static Style styleAy;
    public static Style styleAz;
    public static Style styleAA;
    public static Style styleAB;
    public static Style styleAC;
    public static Style styleAD;
    public static Style styleAE;
    public static Style styleAF;
    public static Style styleAG;
    public static Style styleAH;
    public static Style styleAI;
    public static Style styleAJ;
    public static Style styleAK;
    public static Style styleAL;
    public static Style styleAM;
    public static Style styleAN;
    public static Style styleAO;
    public static Style styleAP;
    public static Style styleAQ;
    public static Style styleAR;
    public static Style styleAS;
    public static Style styleAT;
    public static Style styleAU;
    public static Style styleAV;
    public static Style styleAW;
    public static Style styleAX;
    public static Style styleAY;
    public static Style styleAZ;
    public static Style styleBa;
    public static Style styleBb;
    public static Style styleBc;
    public static Style styleBd;
    public static Style styleBe;
    public static Style styleBf;
    public static Style styleBg;
    public static Style styleBh;
    public static Style styleBi;
    public static Style styleBj;
    public static Style styleBk;
    public static Style styleBl;
    public static Style styleBm;
    public static Style styleBn;
    public static Style styleBo;
    public static Style styleBp;
    public static Style styleBq;
    public static Style styleBr;
    public static Style styleBs;
    public static Style styleBt;
    public static Style styleBu;
    public static Style styleBv;
    public static Style styleBw;
    public static Style styleBx;
    public static Style styleBy;
    public static Style styleBz;
    public static Style styleBA;
    public static Style styleBB;
    public static Style styleBC;
    public static Style styleBD;
    public static Style styleBE;
    public static Style styleBF;
    public static Style styleBG;
    public static Style styleBH;
    public static Style styleBI;
    public static Style styleBJ;
    public static Style styleBK;
    public static Style styleBL;
    public static Style styleBM;
    public static Style styleBN;
    public static Style styleBO;
    public static Style styleBP;
    public static Style styleBQ;
    public static Style styleBR;
    public static Style styleBS;
    public static Style styleBT;
    public static Style styleBU;
    public static Style styleBV;
    public static Style styleBW;
    public static Style styleBX;
    public static Style styleBY;
    public static Style styleBZ;
    public static Style styleCa;
    public static Style styleCb;
    public static Style styleCc;
    public static Style styleCd;
    public static Style styleCe;
    public static Style styleCf;
    public static Style styleCg;
    public static Style styleCh;
    public static Style styleCi;
    public static Style styleCj;
    public static Style styleCk;
    public static Style styleCl;
    public static Style styleCm;
    public static Style styleCn;
    public static Style styleCo;
    public static Style styleCp;
    public static Style styleCq;
    public static Style styleCr;
    public static Style styleCs;
    public static Style styleCt;
    public static Style styleCu;
    public static Style styleCv;
    public static Style styleCw;
    public static Style styleCx;
    public static Style styleCy;
    public static Style styleCz;
    public static Style styleCA;
    public static Style styleCB;
    public static Style styleCC;
    public static Style styleCD;
    public static Style styleCE;
    public static Style styleCF;
    public static Style styleCG;
    public static Style styleCH;
    public static Style styleCI;
    public static Style styleCJ;
    public static Style styleCK;
    public static Style styleCL;
    public static Style styleCM;
    public static Style styleCN;
    public static Style styleCO;
    public static Style styleCP;
    public static Style styleCQ;
    public static Style styleCR;
    public static Style styleCS;
    public static Style styleCT;
    public static Style styleCU;
    public static Style styleCV;
    public static Style styleCW;
    public static Style styleCX;
    public static Style styleCY;
    public static Style styleCZ;
    public static Style styleDa;
    public static Style styleDb;
    public static Style styleDc;
    public static Style styleDd;
    public static Style styleDe;
    public static Style styleDf;
    public static Style styleDg;
    public static Style styleDh;
    public static Style styleDi;
    public static Style styleDj;
    public static Style styleDk;
    public static Style styleDl;
    public static Style styleDm;
    public static Style styleDn;
    public static Style styleDo2;
    public static Style styleDp;
    public static Style styleDq;
    public static Style styleDr;
    public static Style styleDs;
    public static Style styleDt;
    public static Style styleDu;
    public static Style styleDv;
    public static Style styleDw;
    public static Style styleDx;
    public static Style styleDy;
    public static Style styleDz;
    public static Style styleDA;
    public static Style styleDB;
    public static Style styleDC;
    public static Style styleDD;
    public static Style styleDE;
    public static Style styleDF;
    public static Style styleDG;
    public static Style styleDH;
    public static Style styleDI;
    public static Style styleDJ;
    public static Style styleDK;
    public static Style styleDL;
    public static Style styleDM;
    public static Style styleDN;
    public static Style styleDO;
    public static Style styleDP;
    public static Style styleDQ;
    public static Style styleDR;
    public static Style styleDS;
    public static Style styleDT;
    public static Style styleDU;
    public static Style styleDV;
    public static Style styleDW;
    public static Style styleDX;
    public static Style styleDY;
    public static Style styleDZ;
    public static Style styleEa;
    public static Style styleEb;
    public static Style styleEc;
    public static Style styleEd;
    public static Style styleEe;
    public static Style styleEf;
    public static Style styleEg;
    public static Style styleEh;
    public static Style styleEi;
    public static Style styleEj;
    public static Style styleEk;
    public static Style styleEl;
    public static Style styleEm;
    public static Style styleEn;
    public static Style styleEo;
    public static Style styleEp;
    public static Style styleEq;
    public static Style styleEr;
    public static Style styleEs;
    public static Style styleEt;
    public static Style styleEu;
    public static Style styleEv;
    public static Style styleEw;
    public static Style styleEx;
    public static Style styleEy;
    public static Style styleEz;
    public static Style styleEA;
    public static Style styleEB;
    public static Style styleEC;
    public static Style styleED;
    public static Style styleEE;
    public static Style styleEF;
    public static Style styleEG;
    public static Style styleEH;
    public static Style styleEI;
    public static Style styleEJ;
    public static Style styleEK;
    public static Style styleEL;
    public static Style styleEM;
    public static Style styleEN;
    public static Style styleEO;
    public static Style styleEP;
    public static Style styleEQ;
    public static Style styleER;
    public static Style styleES;
    public static Style styleET;
    public static Style styleEU;
    public static Style styleEV;
    public static Style styleEW;
    public static Style styleEX;
    public static Style styleEY;
    public static Style styleEZ;
    public static Style styleFa;
    public static Style styleFb;
    public static Style styleFc;
    public static Style styleFd;
    public static Style styleFe;
    public static Style styleFf;
    public static Style styleFg;
    public static Style styleFh;
    public static Style styleFi;
    public static Style styleFj;
    public static Style styleFk;
    public static Style styleFl;
    public static Style styleFm;
    public static Style styleFn;
    public static Style styleFo;
    public static Style styleFp;
    public static Style styleFq;
    public static Style styleFr;
    public static Style styleFs;
    public static Style styleFt;
    public static Style styleFu;
    public static Style styleFv;
    public static Style styleFw;
    public static Style styleFx;
    public static Style styleFy;
    public static Style styleFz;
    public static Style styleFA;
    public static Style styleFB;
    public static Style styleFC;
    public static Style styleFD;
    public static Style styleFE;
    public static Style styleFF;
    public static Style styleFG;
    public static Style styleFH;
    public static Style styleFI;
    public static Style styleFJ;
    public static Style styleFK;
    public static Style styleFL;
    public static Style styleFM;
    public static Style styleFN;
    public static Style styleFO;
    public static Style styleFP;
    public static Style styleFQ;
    public static Style styleFR;
    public static Style styleFS;
    public static Style styleFT;
    public static Style styleFU;
    public static Style styleFV;
    public static Style styleFW;
    public static Style styleFX;
    public static Style styleFY;
    public static Style styleFZ;
    public static Style styleGa;
    public static Style styleGb;
    public static Style styleGc;
    public static Style styleGd;
    public static Style styleGe;
    public static Style styleGf;
    public static Style styleGg;
    public static Style styleGh;
    public static Style styleGi;
    public static Style styleGj;

    // ----- runtime state -----
    public static Style defaultStyle;
    public static Style focusedStyle;
    public static HandlingCommandSource activeScreen;
    public static DisplayCanvas canvas;
    public static MIDlet midlet;
    public static TickThread tickThread;
    public static Action okAction;
    public static Action backAction;

    // ----- internal caches -----
    protected static Hashtable imageCache;
    /**
     * This is initialized before the static block runs because it is declared above it. The
     * capacity of 374 leaves room for the registered frames plus the composite keys resolveFrame
     * adds, so rehashing stays rare.
     */
    protected static final Hashtable frameCache = new Hashtable(374);

    static {
        // All four registry calls must finish before the assignment below. If that assignment
        // moved above them, defaultStyle would copy null.
        StyleRegistry.registerFirstStyles();
        StyleRegistry.registerSecondStyles();
        StyleRegistry.registerThirdStyles();
        StyleRegistry.registerFourthStyles();
        defaultStyle = styleA5;
        // This style is built directly rather than taken from the registry, so it does not depend
        // on any styleXX field.
        focusedStyle = new Style("focused", 0, new RectStyle(0), null,
                new short[] { -17 }, new Object[] { new ColorSource(
                        0x00ffffff, false) });

        // Alert2 can replace okAction when the localized label changes, so it is not fixed after
        // class initialization.
        okAction = new Action(LocaleStrings.getString(9), 4, 2);
        backAction = new Action(LocaleStrings.getString(2), 3, 3);
    }

    /**
     * Only static members exist, so instances are blocked.
     */
    private UiTheme() {
    }

    // Loads an image resource, reusing a cached copy and optionally caching it.
    public static Image loadImage(String name, Object unused, boolean cache)
            throws IOException {
        // A cached image is returned even when cache is false. The second argument is never read.
        // The resource path is also the cache key.
        if (imageCache != null) {
            Image cached = (Image) imageCache.get(name);
            if (cached != null) {
                return cached;
            }
        }

        Image image = (Image) null;
        // This throws IOException when the resource cannot be read, and nothing is cached in that
        // case.
        image = Image.createImage(name);

        // The table is created only on the first caching load, so it stays null when nothing asks
        // for caching.
        if (cache) {
            if (imageCache == null) {
                imageCache = new Hashtable();
            }
            imageCache.put(name, image);
        }

        return image;
    }

    // ----- frame cache -----
    public static Style findFrame(String key) {
        Style style = (Style) frameCache.get(key);
        if (style == null) {
            style = (Style) frameCache.get(key.toLowerCase());
        }
        return style;
    }

    /**
     * Finds the style for a screen from its type, id and at most one parent level. For example,
     * type "button", parent "menu" and name "ok" give the cache key "button>menu>ok". The lookups
     * then try "button ok", "button*ok", "menu>ok", "menu ok", "ok", and finally styleA5.
     */
    public static Style resolveFrame(Displayable2 screen) {
        // Unstyled screens get the default style and add nothing to the cache.
        if (screen.style == null) {
            return styleA5;
        }

        String name = screen.id;
        String type = screen.style.typeName;
        Style result = (Style) null;
        StringBuffer key = new StringBuffer();
        key.append(type);

        String cacheKey = null;

        // For a top-level screen the cache key is "type>name", with a single fallback to "type
        // name". A null id is appended as the text "null".
        if (screen.parent == null) {
            key.append('>').append(name);
            cacheKey = key.toString();
            Style cached = (Style) frameCache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
            result = (Style) frameCache.get(new StringBuffer()
                    .append(type).append(" ").append(name).toString());
        } else if (screen.parent.parent == null) {
            Displayable2 parent = screen.parent;
            String parentName = parent.id;
            // A parent without an id is keyed by its type name instead.
            if (parentName == null) {
                parentName = parent.getTypeName();
            }

            key.append('>').append(parentName).append('>').append(name);
            cacheKey = key.toString();
            Style cached = (Style) frameCache.get(cacheKey);
            if (cached != null) {
                return cached;
            }

            String candidate = new StringBuffer().append(type).append(" ")
                    .append(name).toString();
            result = (Style) frameCache.get(candidate);

            if (result == null) {
                candidate = new StringBuffer().append(type).append("*")
                        .append(name).toString();
                result = (Style) frameCache.get(candidate);

                if (result == null) {
                    candidate = new StringBuffer().append(parentName)
                            .append(">").append(name).toString();
                    result = (Style) frameCache.get(candidate);

                    if (result == null) {
                        candidate = new StringBuffer().append(parentName)
                                .append(" ").append(name).toString();
                        result = (Style) frameCache.get(candidate);
                    }
                }
            }
        }

        // Screens nested more deeply than one level skip straight to this plain-id lookup. That
        // lookup is skipped for a null id, which leaves styleA5.
        if (result == null) {
            if (name != null) {
                result = (Style) frameCache.get(name);
            }

            if (result == null) {
                result = styleA5;
            }
        }

        // The resolved style is stored under the composite key, so later calls return early at the
        // cache check. Deeper-nested screens have no key and resolve on every call.
        if (cacheKey != null && result != null) {
            frameCache.put(cacheKey, result);
        }

        return result;
    }

    public static Style frameFor(HandlingCommandSource screen) {
        // frameKey must be non-null, because Hashtable rejects null keys. An unknown key falls
        // back to styleA5.
        Style style = (Style) frameCache.get(screen.frameKey);
        if (style == null) {
            return styleA5;
        }
        return style;
    }

    /**
     * Images are dropped, but frame entries stay and are only reset. A style stored under several
     * keys is reset once for each key.
     */
    public static void clearCache() {
        if (imageCache != null) {
            imageCache.clear();
        }

        Enumeration elements = frameCache.elements();
        while (elements.hasMoreElements()) {
            ((Style) elements.nextElement()).reset();
        }
    }
}
