/*
 * Stand-in for the capture SDK's native image library libcaptivaimagesdk.so (not available):
 * plain pixel work behind emc.captiva.mobile.sdk.RawImage and FileHelper. An image is an ARGB
 * buffer; crop, resize, rotate, grey, threshold, brightness/contrast and the four-corner crop do
 * their work; detection of document edges, noise and quality is left out (the whole image is
 * taken as the document, every quality check passes). No licence key is accepted.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

enum kind { COLOR, GRAY, BINARY };

typedef struct {
    int w, h;
    enum kind kind;
    uint32_t *px;
} image;

static image *img_new(int w, int h, enum kind kind) {
    image *im = calloc(1, sizeof(image));
    if (!im) return NULL;
    im->w = w; im->h = h; im->kind = kind;
    if (w > 0 && h > 0) {
        im->px = malloc((size_t) w * h * sizeof(uint32_t));
        if (!im->px) { free(im); return NULL; }
    }
    return im;
}

static void img_free(image *im) {
    if (im) { free(im->px); free(im); }
}

/* Puts src's content into dst (dst keeps its address), freeing src. */
static void img_take(image *dst, image *src) {
    if (!src) return;
    free(dst->px);
    *dst = *src;
    free(src);
}

static int lum(uint32_t c) {
    return (int) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
}

static uint32_t grey(int v) {
    if (v < 0) v = 0;
    if (v > 255) v = 255;
    return 0xff000000u | ((uint32_t) v << 16) | ((uint32_t) v << 8) | (uint32_t) v;
}

static int clamp(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }

static image *self(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, cls, "_rawImage", "J");
    return (image *) (intptr_t) (*env)->GetLongField(env, obj, f);
}

static void set_self(JNIEnv *env, jobject obj, image *im) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, cls, "_rawImage", "J");
    (*env)->SetLongField(env, obj, f, (jlong) (intptr_t) im);
}

static void crop(image *im, int l, int t, int r, int b) {
    l = clamp(l, 0, im->w); r = clamp(r, 0, im->w);
    t = clamp(t, 0, im->h); b = clamp(b, 0, im->h);
    if (r <= l || b <= t) return;
    image *out = img_new(r - l, b - t, im->kind);
    if (!out) return;
    for (int y = t; y < b; y++)
        memcpy(out->px + (size_t) (y - t) * out->w, im->px + (size_t) y * im->w + l, (size_t) out->w * 4);
    img_take(im, out);
}

/* Nearest-pixel scaling; a size of 0 or less follows the other side's scale. */
static void resize(image *im, int w, int h) {
    if (im->w <= 0 || im->h <= 0 || (w <= 0 && h <= 0)) return;
    if (w <= 0) w = (int) ((long) im->w * h / im->h);
    if (h <= 0) h = (int) ((long) im->h * w / im->w);
    if (w <= 0) w = 1;
    if (h <= 0) h = 1;
    image *out = img_new(w, h, im->kind == BINARY ? GRAY : im->kind);
    if (!out) return;
    for (int y = 0; y < h; y++) {
        int sy = (int) ((long) y * im->h / h);
        for (int x = 0; x < w; x++)
            out->px[(size_t) y * w + x] = im->px[(size_t) sy * im->w + (int) ((long) x * im->w / w)];
    }
    img_take(im, out);
}

/* Clockwise. */
static void rotate(image *im, int degrees) {
    if (im->w <= 0 || im->h <= 0) return;
    int w = im->w, h = im->h;
    image *out = degrees == 180 ? img_new(w, h, im->kind) : img_new(h, w, im->kind);
    if (!out) return;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            uint32_t c = im->px[(size_t) y * w + x];
            if (degrees == 90) out->px[(size_t) x * h + (h - 1 - y)] = c;
            else if (degrees == 180) out->px[(size_t) (h - 1 - y) * w + (w - 1 - x)] = c;
            else out->px[(size_t) (w - 1 - x) * h + y] = c;
        }
    img_take(im, out);
}

static double dist(int x0, int y0, int x1, int y1) {
    double dx = x1 - x0, dy = y1 - y0;
    return sqrt(dx * dx + dy * dy);
}

/* Maps the quadrilateral tl,tr,br,bl onto an upright rectangle (bilinear between the corners). */
static void crop_quad(image *im, const int *p) {
    if (im->w <= 0 || im->h <= 0) return;
    double top = dist(p[0], p[1], p[2], p[3]), bottom = dist(p[6], p[7], p[4], p[5]);
    double left = dist(p[0], p[1], p[6], p[7]), right = dist(p[2], p[3], p[4], p[5]);
    int w = (int) (top > bottom ? top : bottom), h = (int) (left > right ? left : right);
    if (w < 1 || h < 1) return;
    image *out = img_new(w, h, im->kind);
    if (!out) return;
    for (int y = 0; y < h; y++) {
        double v = h > 1 ? (double) y / (h - 1) : 0;
        for (int x = 0; x < w; x++) {
            double u = w > 1 ? (double) x / (w - 1) : 0;
            double sx = (1 - v) * ((1 - u) * p[0] + u * p[2]) + v * ((1 - u) * p[6] + u * p[4]);
            double sy = (1 - v) * ((1 - u) * p[1] + u * p[3]) + v * ((1 - u) * p[7] + u * p[5]);
            out->px[(size_t) y * w + x] = im->px[(size_t) clamp((int) (sy + 0.5), 0, im->h - 1) * im->w + clamp((int) (sx + 0.5), 0, im->w - 1)];
        }
    }
    img_take(im, out);
}

/* Black where a pixel is darker than its 15x15 neighbourhood's mean less the level. */
static void threshold(image *im, int level) {
    int w = im->w, h = im->h, r = 7;
    if (w <= 0 || h <= 0) return;
    int64_t *sum = calloc((size_t) (w + 1) * (h + 1), sizeof(int64_t));
    if (!sum) return;
    for (int y = 0; y < h; y++)
        for (int x = 0, row = 0; x < w; x++) {
            row += lum(im->px[(size_t) y * w + x]);
            sum[(size_t) (y + 1) * (w + 1) + x + 1] = sum[(size_t) y * (w + 1) + x + 1] + row;
        }
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int x0 = clamp(x - r, 0, w), x1 = clamp(x + r + 1, 0, w);
            int y0 = clamp(y - r, 0, h), y1 = clamp(y + r + 1, 0, h);
            int64_t s = sum[(size_t) y1 * (w + 1) + x1] - sum[(size_t) y0 * (w + 1) + x1]
                      - sum[(size_t) y1 * (w + 1) + x0] + sum[(size_t) y0 * (w + 1) + x0];
            int mean = (int) (s / ((int64_t) (x1 - x0) * (y1 - y0)));
            im->px[(size_t) y * w + x] = lum(im->px[(size_t) y * w + x]) < mean - level ? grey(0) : grey(255);
        }
    free(sum);
    im->kind = BINARY;
}

#define RAW(name) Java_emc_captiva_mobile_sdk_RawImage_##name

JNIEXPORT jlong JNICALL Java_emc_captiva_mobile_sdk_FileHelper_fromPixels(JNIEnv *env, jclass cls, jintArray argb, jint w, jint h) {
    image *im = img_new(w, h, GRAY);
    if (!im) return 0;
    (*env)->GetIntArrayRegion(env, argb, 0, w * h, (jint *) im->px);
    for (size_t i = 0; i < (size_t) w * h; i++) {
        uint32_t c = im->px[i] | 0xff000000u;
        im->px[i] = c;
        if (((c >> 16) & 0xff) != (c & 0xff) || ((c >> 8) & 0xff) != (c & 0xff)) im->kind = COLOR;
    }
    return (jlong) (intptr_t) im;
}

JNIEXPORT jbyteArray JNICALL RAW(toBytes)(JNIEnv *env, jclass cls, jbyteArray bytes) {
    if (!bytes) return NULL;
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    return out;
}

JNIEXPORT jlong JNICALL RAW(invokeConstructor)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) img_new(0, 0, COLOR);
}

JNIEXPORT jlong JNICALL RAW(invokeCopyConstructor)(JNIEnv *env, jclass cls, jlong address) {
    image *src = (image *) (intptr_t) address;
    if (!src) return (jlong) (intptr_t) img_new(0, 0, COLOR);
    image *im = img_new(src->w, src->h, src->kind);
    if (im && im->px) memcpy(im->px, src->px, (size_t) src->w * src->h * 4);
    return (jlong) (intptr_t) im;
}

JNIEXPORT void JNICALL RAW(invokeFree)(JNIEnv *env, jobject obj) {
    img_free(self(env, obj));
}

JNIEXPORT void JNICALL RAW(invokeCrop)(JNIEnv *env, jobject obj, jint l, jint t, jint r, jint b) {
    image *im = self(env, obj);
    if (im) crop(im, l, t, r, b);
}

JNIEXPORT void JNICALL RAW(invokeGetBitmap)(JNIEnv *env, jobject obj, jobject bitmap) {
    image *im = self(env, obj);
    if (!im || im->w <= 0 || im->h <= 0) return;
    jintArray pixels = (*env)->NewIntArray(env, im->w * im->h);
    if (!pixels) return;
    (*env)->SetIntArrayRegion(env, pixels, 0, im->w * im->h, (const jint *) im->px);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID set = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, set, pixels, 0, im->w, 0, 0, im->w, im->h);
}

JNIEXPORT jboolean JNICALL RAW(addLicenseKey)(JNIEnv *env, jclass cls, jstring id, jstring key) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL RAW(isGray)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    return im && im->kind == GRAY;
}

JNIEXPORT jboolean JNICALL RAW(isColor)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    return im && im->kind == COLOR;
}

JNIEXPORT jboolean JNICALL RAW(isBinary)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    return im && im->kind == BINARY;
}

JNIEXPORT jint JNICALL RAW(getWidth)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    return im ? im->w : 0;
}

JNIEXPORT jint JNICALL RAW(getHeight)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    return im ? im->h : 0;
}

JNIEXPORT void JNICALL RAW(resize)(JNIEnv *env, jobject obj, jint w, jint h) {
    image *im = self(env, obj);
    if (im) resize(im, w, h);
}

JNIEXPORT void JNICALL RAW(rotate)(JNIEnv *env, jobject obj, jint degrees) {
    image *im = self(env, obj);
    if (im && (degrees == 90 || degrees == 180 || degrees == 270)) rotate(im, degrees);
}

JNIEXPORT void JNICALL RAW(perspective)(JNIEnv *env, jobject obj) {
}

JNIEXPORT jboolean JNICALL RAW(checkProcessingConstraints)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    return im && im->w > 0 && im->h > 0;
}

JNIEXPORT jint JNICALL RAW(measureQuality)(JNIEnv *env, jobject obj, jintArray keys, jintArray values) {
    return 100;
}

JNIEXPORT jint JNICALL RAW(testQuality)(JNIEnv *env, jobject obj, jintArray measures, jintArray thresholds, jintArray corners) {
    image *im = self(env, obj);
    if (im && corners && (*env)->GetArrayLength(env, corners) >= 8) {
        jint c[8] = {0, 0, im->w - 1, 0, im->w - 1, im->h - 1, 0, im->h - 1};
        (*env)->SetIntArrayRegion(env, corners, 0, 8, c);
    }
    return -1;
}

JNIEXPORT void JNICALL RAW(autoCrop)(JNIEnv *env, jobject obj, jdouble padding) {
}

JNIEXPORT jintArray JNICALL RAW(getAutoCropRect)(JNIEnv *env, jobject obj, jdouble maxWidth, jdouble maxHeight) {
    image *im = self(env, obj);
    jintArray out = (*env)->NewIntArray(env, 4);
    jint r[4] = {0, 0, im ? im->w : 0, im ? im->h : 0};
    (*env)->SetIntArrayRegion(env, out, 0, 4, r);
    return out;
}

JNIEXPORT jintArray JNICALL RAW(findQuadrilateral)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    if (!im || im->w <= 0 || im->h <= 0) return NULL;
    jintArray out = (*env)->NewIntArray(env, 8);
    jint c[8] = {0, 0, im->w - 1, 0, im->w - 1, im->h - 1, 0, im->h - 1};
    (*env)->SetIntArrayRegion(env, out, 0, 8, c);
    return out;
}

JNIEXPORT void JNICALL RAW(cropToQuadrilateral)(JNIEnv *env, jobject obj, jintArray bounds) {
    image *im = self(env, obj);
    if (!im || !bounds || (*env)->GetArrayLength(env, bounds) < 8) return;
    jint p[8];
    (*env)->GetIntArrayRegion(env, bounds, 0, 8, p);
    crop_quad(im, (const int *) p);
}

JNIEXPORT void JNICALL RAW(decimateToGray)(JNIEnv *env, jobject obj, jint level, jobject result) {
    image *im = self(env, obj);
    if (!im || im->w <= 0 || im->h <= 0 || !result) return;
    int f = level < 1 ? 1 : level;
    image *out = img_new((im->w + f - 1) / f, (im->h + f - 1) / f, GRAY);
    if (!out) return;
    for (int y = 0; y < out->h; y++)
        for (int x = 0; x < out->w; x++)
            out->px[(size_t) y * out->w + x] = grey(lum(im->px[(size_t) (y * f) * im->w + x * f]));
    image *old = self(env, result);
    if (old) img_take(old, out);
    else set_self(env, result, out);
}

JNIEXPORT void JNICALL RAW(adaptiveThreshold)(JNIEnv *env, jobject obj, jboolean light, jint level) {
    image *im = self(env, obj);
    if (im) threshold(im, level);
}

JNIEXPORT void JNICALL RAW(removeNoise)(JNIEnv *env, jobject obj, jint threshold, jint maxRuns) {
}

/* As CaptureImage calls it: contrast first, then brightness, each -255..255. */
JNIEXPORT void JNICALL RAW(contrastBrightness)(JNIEnv *env, jobject obj, jint contrast, jint brightness) {
    image *im = self(env, obj);
    if (!im || (contrast == 0 && brightness == 0)) return;
    for (size_t i = 0; i < (size_t) im->w * im->h; i++) {
        uint32_t c = im->px[i], out = 0xff000000u;
        for (int s = 0; s < 24; s += 8) {
            int v = (int) ((c >> s) & 0xff);
            v = (v - 128) * (255 + contrast) / 255 + 128 + brightness;
            out |= (uint32_t) clamp(v, 0, 255) << s;
        }
        im->px[i] = out;
    }
    if (im->kind == BINARY) im->kind = GRAY;
}

JNIEXPORT void JNICALL RAW(grayscale)(JNIEnv *env, jobject obj) {
    image *im = self(env, obj);
    if (!im || im->kind == BINARY) return;
    for (size_t i = 0; i < (size_t) im->w * im->h; i++) im->px[i] = grey(lum(im->px[i]));
    im->kind = GRAY;
}

/* 1.0 for equal images, down to 0.0; images of different sizes compare as 0.0. */
JNIEXPORT jdouble JNICALL RAW(compareTo)(JNIEnv *env, jobject obj, jobject other) {
    image *a = self(env, obj), *b = other ? self(env, other) : NULL;
    if (!a || !b || a->w != b->w || a->h != b->h || a->w <= 0 || a->h <= 0) return 0.0;
    double diff = 0;
    for (size_t i = 0; i < (size_t) a->w * a->h; i++) diff += abs(lum(a->px[i]) - lum(b->px[i]));
    return 1.0 - diff / ((double) a->w * a->h * 255);
}
