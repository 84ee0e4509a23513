/*
 * aipjni.c - STAND-IN for the native POS subsystem library (libaipjni.so) that
 * com.ibm.poss.Native loads. It is NOT the real POS subsystem: no device is
 * driven. It keeps a table of devices, an event queue and per-device values,
 * takes device events from input lines in a file (AIPJNI_INPUT) and writes
 * what devices receive to files in a directory (AIPJNI_DIR).
 *
 * Settings (environment):
 *   AIPJNI_DEVICES  devices reported online at initialize, "dev:slot:port:type:subtype,..."
 *                   (numbers in C notation, e.g. 0x4A:0:0:4:0). Default: see default_devices.
 *   AIPJNI_DIR      output directory (default "."): aipjni.log (call log),
 *                   printer-D.bin, display-D.txt, nvram-D.bin (D = device number, decimal).
 *   AIPJNI_INPUT    input file, tailed every ~50 ms (default AIPJNI_DIR/input); one event a line:
 *     online D [TYPE SUB] | offline D [TYPE SUB]   device online/offline (offline: open fails)
 *     scan D LBLTYPE TEXT       label for the scanner
 *     msr D T1 T2 T3            card swipe, '-' = no track
 *     key D CODE [up]           key; goes to the PS/2 hook instead while one is set
 *     keylock D POS             key lock position
 *     drawer D open|close       till opened / closed
 *     weight D VALUE [FLAGS]    what the scale reads from now on (0 = empty platter)
 *     set D NAME VALUE          value returned by the next GET_VALUES of NAME
 *     prnstatus D               printer status change
 *     micr D TEXT               MICR line read
 *     touch D X Y T             touch at X,Y
 */

#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <time.h>
#include <unistd.h>
#include <sys/stat.h>
#include <sys/types.h>

/* POS subsystem messages (com.ibm.poss.PosDef) */
#define M_KBD_STATUS_CHANGE 16897
#define M_KBD_WM_CHAR       16898
#define M_MSR_DATA_AVAIL    16899
#define M_PRN_CHASE_DONE    16900
#define M_PRN_STATUS_CHANGE 16902
#define M_SCAN_DATA_AVAIL   16907
#define M_SYS_OFFLINE       16908
#define M_SYS_ONLINE        16909
#define M_TILL_CLOSED       16910
#define M_TILL_OPENED       16911
#define M_PRN_DATA_AVAIL    16912
#define M_TOUCH_DATA        16918

/* errno values (com.ibm.poss.Errno) */
#define E_INVALID_DESCRIPTOR 303
#define E_TOO_MANY_DEVICES   309
#define E_BUFFER_TOO_SMALL   312
#define E_DEVICE_OFFLINE     317
#define E_TIMEOUT            329
#define E_NVRAM_BAD_CURSOR   4102

/* device types (com.ibm.poss.Device) */
#define T_DISPLAY  2
#define T_PRINTER  3
#define T_NVRAM    8
#define T_SCALE    11

#define MAX_DEVICES 64
#define MAX_VALUES  64
#define QUEUE_SIZE  1024

typedef struct {
    char name[64];
    int isBytes;
    int ival;
    unsigned char *bytes;
    int nbytes;
} Value;

typedef struct {
    int dev, slot, port, type, subtype;
    int online;
    Value values[MAX_VALUES];
    int nvalues;
    unsigned char *pending;     /* data waiting for read(fd): scanner, MSR, MICR */
    int npending;
    int weight, weightFlags;    /* scale */
    unsigned char *screen;      /* display */
    int nscreen;
} Dev;

typedef struct {
    int used;
    Dev *d;
    int lockable;
    int acquired;
    int unlocked;
} Fd;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t queued = PTHREAD_COND_INITIALIZER;
static Dev devs[MAX_DEVICES];
static int ndevs;
static Fd fds[256];
static int nextFd = 1;
static int queue[QUEUE_SIZE][4];
static int qhead, qcount;
static __thread int lastErrno;
static char outDir[1024] = ".";
static char inputPath[1200];
static FILE *logFile;
static int started;
static JavaVM *jvm;
static jobject hookObj;         /* PS/2 keyboard hook: the callback object */
static jintArray hookVkc;       /* and its virtual key code table */

static const char *default_devices =
    "0x35:0:0:3:0,0x26:0:0:2:0,0x1C:0:0:9:1,0x54:0:0:6:0,"
    "0x48:0:0:5:0,0x4A:0:0:4:0,0x6A:0:0:11:0,0x50:0:0:8:0";

/* ------------------------------------------------------------------ helpers */

static void logf_(const char *fmt, ...) __attribute__((format(printf, 1, 2)));
static void logf_(const char *fmt, ...)
{
    va_list ap;
    if (logFile == NULL)
        return;
    va_start(ap, fmt);
    vfprintf(logFile, fmt, ap);
    va_end(ap);
    fputc('\n', logFile);
    fflush(logFile);
}

static int fail(int e)
{
    lastErrno = e;
    return -1;
}

static void outPath(char *buf, size_t n, const char *what, int dev, const char *ext)
{
    snprintf(buf, n, "%s/%s-%d.%s", outDir, what, dev, ext);
}

static void mkdirs(const char *path)
{
    char tmp[1024];
    size_t i;
    snprintf(tmp, sizeof tmp, "%s", path);
    for (i = 1; tmp[i]; i++) {
        if (tmp[i] == '/') {
            tmp[i] = 0;
            mkdir(tmp, 0777);
            tmp[i] = '/';
        }
    }
    mkdir(tmp, 0777);
}

static Value *findValue(Dev *d, const char *name)
{
    int i;
    for (i = 0; i < d->nvalues; i++)
        if (strcmp(d->values[i].name, name) == 0)
            return &d->values[i];
    return NULL;
}

static Value *putValue(Dev *d, const char *name)
{
    Value *v = findValue(d, name);
    if (v == NULL) {
        if (d->nvalues == MAX_VALUES)
            return NULL;
        v = &d->values[d->nvalues++];
        memset(v, 0, sizeof *v);
        snprintf(v->name, sizeof v->name, "%s", name);
    }
    return v;
}

static void setInt(Dev *d, const char *name, int value)
{
    Value *v = putValue(d, name);
    if (v == NULL)
        return;
    free(v->bytes);
    v->bytes = NULL;
    v->nbytes = 0;
    v->isBytes = 0;
    v->ival = value;
}

static int getInt(Dev *d, const char *name, int dflt)
{
    Value *v = findValue(d, name);
    return (v != NULL && !v->isBytes) ? v->ival : dflt;
}

static Dev *findDev(int dev)
{
    int i;
    for (i = 0; i < ndevs; i++)
        if (devs[i].dev == dev)
            return &devs[i];
    return NULL;
}

static Dev *addDev(int dev, int slot, int port, int type, int subtype)
{
    Dev *d = findDev(dev);
    if (d == NULL) {
        if (ndevs == MAX_DEVICES)
            return NULL;
        d = &devs[ndevs++];
        memset(d, 0, sizeof *d);
        d->dev = dev;
        setInt(d, "displayCodePage", 0);
        setInt(d, "codePage", 437);
        setInt(d, "tillStatus", 1);
        setInt(d, "keyLock", 2);
        setInt(d, "printStatus", 0);
        setInt(d, "printStatus2", 0);
        setInt(d, "printStation", 1);
        setInt(d, "nvramSize", 32768);
    }
    d->slot = slot;
    d->port = port;
    d->type = type;
    d->subtype = subtype;
    return d;
}

static void enqueue(int msg, int mp1, int mp2)
{
    int *q;
    if (qcount == QUEUE_SIZE) {
        logf_("queue full, message %d dropped", msg);
        return;
    }
    q = queue[(qhead + qcount) % QUEUE_SIZE];
    q[0] = 0;
    q[1] = msg;
    q[2] = mp1;
    q[3] = mp2;
    qcount++;
    pthread_cond_broadcast(&queued);
}

static void queueState(Dev *d, int msg)
{
    enqueue(msg, (d->slot & 0xFF) << 24 | (d->port & 0xFF) << 16 | (d->dev & 0xFF) << 8 | (d->type & 0xFF),
            d->subtype & 0xFF);
}

/*
 * The open descriptor of a device that takes a data event, or 0. A descriptor opened as
 * lockable takes key, scanner and MSR data only while unlocked (306); an acquired one is
 * preferred over one that is not.
 */
static int targetFd(Dev *d, int gated)
{
    int i, found = 0;
    for (i = 1; i < 256; i++) {
        if (!fds[i].used || fds[i].d != d)
            continue;
        if (gated && fds[i].lockable && !fds[i].unlocked)
            continue;
        if (fds[i].acquired)
            return i;
        if (found == 0)
            found = i;
    }
    return found;
}

static void addPending(Dev *d, const void *data, int n)
{
    unsigned char *p = realloc(d->pending, d->npending + n);
    if (p == NULL)
        return;
    memcpy(p + d->npending, data, n);
    d->pending = p;
    d->npending += n;
}

static void saveScreen(Dev *d)
{
    char path[1200];
    FILE *f;
    outPath(path, sizeof path, "display", d->dev, "txt");
    f = fopen(path, "wb");
    if (f == NULL)
        return;
    if (d->nscreen > 0)
        fwrite(d->screen, 1, d->nscreen, f);
    fputc('\n', f);
    fclose(f);
}

/* Opens the NVRAM file of a device, made nvramSize bytes of zeros when it is new. */
static FILE *openNvram(Dev *d)
{
    char path[1200];
    FILE *f;
    outPath(path, sizeof path, "nvram", d->dev, "bin");
    f = fopen(path, "r+b");
    if (f == NULL) {
        int size = getInt(d, "nvramSize", 32768);
        f = fopen(path, "w+b");
        if (f == NULL)
            return NULL;
        while (size-- > 0)
            fputc(0, f);
        fflush(f);
    }
    return f;
}

/* ------------------------------------------------------------------ input lines */

static int num(const char *s, int *out)
{
    char *end;
    long v;
    if (s == NULL)
        return 0;
    v = strtol(s, &end, 0);
    if (*end != 0 || end == s)
        return 0;
    *out = (int)v;
    return 1;
}

/* The text after the first n whitespace-separated words of line. */
static const char *rest(const char *line, int n)
{
    const char *p = line;
    while (n-- > 0) {
        while (*p == ' ' || *p == '\t')
            p++;
        while (*p && *p != ' ' && *p != '\t')
            p++;
    }
    if (*p == ' ' || *p == '\t')
        p++;
    return p;
}

typedef struct { jobject obj; jintArray vkc; int code; int up; } HookCall;

/* Handles one input line under the lock; a key for the PS/2 hook is returned in call. */
static void handleLine(const char *line, HookCall *call)
{
    char buf[1024], *w[8];
    int n = 0, D, fd, a, b, c;
    Dev *d;
    snprintf(buf, sizeof buf, "%s", line);
    for (w[n] = strtok(buf, " \t"); w[n] != NULL && n < 7; w[++n] = strtok(NULL, " \t"))
        ;
    if (n == 0 || w[0][0] == '#')
        return;
    logf_("input %s", line);
    if (n < 2 || !num(w[1], &D)) {
        logf_("  bad input line");
        return;
    }
    d = findDev(D);
    if (strcmp(w[0], "online") == 0 || strcmp(w[0], "offline") == 0) {
        int on = w[0][1] == 'n';
        if (d == NULL) {
            if (!on || n < 4 || !num(w[2], &a) || !num(w[3], &b)) {
                logf_("  unknown device %d", D);
                return;
            }
            d = addDev(D, 0, 0, a, b);
            if (d == NULL)
                return;
        }
        if (n >= 4 && num(w[2], &a) && num(w[3], &b)) {
            d->type = a;
            d->subtype = b;
        }
        d->online = on;
        queueState(d, on ? M_SYS_ONLINE : M_SYS_OFFLINE);
        return;
    }
    if (d == NULL) {
        logf_("  unknown device %d", D);
        return;
    }
    if (strcmp(w[0], "weight") == 0 && n >= 3 && num(w[2], &a)) {
        d->weight = a;
        d->weightFlags = (n >= 4 && num(w[3], &b)) ? b : 0;
        return;
    }
    if (strcmp(w[0], "set") == 0 && n >= 4 && num(w[3], &a)) {
        setInt(d, w[2], a);
        return;
    }
    if (strcmp(w[0], "keylock") == 0 && n >= 3 && num(w[2], &a)) {
        setInt(d, "keyLock", a);
        if ((fd = targetFd(d, 0)) != 0)
            enqueue(M_KBD_STATUS_CHANGE, fd, a);
        else
            logf_("  no descriptor open, event dropped");
        return;
    }
    if (strcmp(w[0], "drawer") == 0 && n >= 3) {
        int open = strcmp(w[2], "open") == 0;
        int till = getInt(d, "tillStatus", 1);
        setInt(d, "tillStatus", open ? (till | 4) : (till & ~4));
        if ((fd = targetFd(d, 0)) != 0)
            enqueue(open ? M_TILL_OPENED : M_TILL_CLOSED, fd, 0);
        else
            logf_("  no descriptor open, event dropped");
        return;
    }
    if (strcmp(w[0], "key") == 0 && n >= 3 && num(w[2], &a)) {
        int up = n >= 4 && strcmp(w[3], "up") == 0;
        if (hookObj != NULL) {
            call->obj = hookObj;
            call->vkc = hookVkc;
            call->code = a & 0xFF;
            call->up = up;
            return;
        }
        if ((fd = targetFd(d, 1)) != 0)
            enqueue(M_KBD_WM_CHAR, fd, ((4 | (up ? 0x40 : 0)) << 16) | (a & 0xFF));
        else
            logf_("  no descriptor enabled, event dropped");
        return;
    }
    if (strcmp(w[0], "scan") == 0 && n >= 4 && num(w[2], &a)) {
        const char *text = rest(line, 3);
        int len = (int)strlen(text);
        unsigned char hdr[8];
        int lbl = a;
        short flags = 0, slen = (short)len;
        if ((fd = targetFd(d, 1)) == 0) {
            logf_("  no descriptor enabled, event dropped");
            return;
        }
        memcpy(hdr, &lbl, 4);
        memcpy(hdr + 4, &flags, 2);
        memcpy(hdr + 6, &slen, 2);
        addPending(d, hdr, 8);
        addPending(d, text, len);
        enqueue(M_SCAN_DATA_AVAIL, fd, 8 + len);
        return;
    }
    if (strcmp(w[0], "msr") == 0 && n >= 5) {
        int i, total = 0;
        if ((fd = targetFd(d, 1)) == 0) {
            logf_("  no descriptor enabled, event dropped");
            return;
        }
        for (i = 0; i < 3; i++) {
            int track = 1 << i, len = (int)strlen(w[2 + i]);
            short flags = 0, slen = (short)len;
            unsigned char hdr[8];
            if (strcmp(w[2 + i], "-") == 0)
                continue;
            memcpy(hdr, &track, 4);
            memcpy(hdr + 4, &flags, 2);
            memcpy(hdr + 6, &slen, 2);
            addPending(d, hdr, 8);
            addPending(d, w[2 + i], len);
            total += 8 + len;
        }
        enqueue(M_MSR_DATA_AVAIL, fd, total);
        return;
    }
    if (strcmp(w[0], "micr") == 0 && n >= 3) {
        const char *text = rest(line, 2);
        int len = (int)strlen(text);
        if ((fd = targetFd(d, 0)) == 0) {
            logf_("  no descriptor open, event dropped");
            return;
        }
        addPending(d, text, len);
        enqueue(M_PRN_DATA_AVAIL, 4 << 16 | fd, len);
        return;
    }
    if (strcmp(w[0], "prnstatus") == 0) {
        if ((fd = targetFd(d, 0)) != 0)
            enqueue(M_PRN_STATUS_CHANGE, (getInt(d, "printStation", 1) & 0xFFFF) << 16 | fd,
                    getInt(d, "printStatus", 0));
        else
            logf_("  no descriptor open, event dropped");
        return;
    }
    if (strcmp(w[0], "touch") == 0 && n >= 5 && num(w[2], &a) && num(w[3], &b) && num(w[4], &c)) {
        if ((fd = targetFd(d, 0)) != 0)
            enqueue(M_TOUCH_DATA, (a & 0xFFFF) << 16 | fd, (b & 0xFFFF) << 16 | (c & 0xFFFF));
        else
            logf_("  no descriptor open, event dropped");
        return;
    }
    logf_("  bad input line");
}

/* Calls processKey(vkc[code], KEYDOWN 1 / KEYUP 2, 1, 0) on the hooked keyboard object. */
static void callHook(HookCall *call)
{
    JNIEnv *env;
    jclass cls;
    jmethodID mid;
    jint vk = -1;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL) != JNI_OK)
        return;
    if (call->code < (*env)->GetArrayLength(env, call->vkc))
        (*env)->GetIntArrayRegion(env, call->vkc, call->code, 1, &vk);
    cls = (*env)->GetObjectClass(env, call->obj);
    mid = (*env)->GetMethodID(env, cls, "processKey", "(IIII)Z");
    if (mid != NULL && vk != -1)
        (*env)->CallBooleanMethod(env, call->obj, mid, vk, call->up ? 2 : 1, 1, 0);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteGlobalRef(env, call->obj);
    (*env)->DeleteGlobalRef(env, call->vkc);
}

static void *inputReader(void *unused)
{
    long offset = 0;
    char line[1024];
    int nline = 0;
    (void)unused;
    for (;;) {
        struct stat st;
        FILE *f;
        usleep(50000);
        if (stat(inputPath, &st) != 0)
            continue;
        if (st.st_size < offset) {      /* the file was truncated: start over */
            offset = 0;
            nline = 0;
        }
        if (st.st_size == offset || (f = fopen(inputPath, "rb")) == NULL)
            continue;
        fseek(f, offset, SEEK_SET);
        for (;;) {
            int ch = fgetc(f);
            if (ch == EOF)
                break;
            offset++;
            if (ch != '\n') {
                if (nline < (int)sizeof line - 1)
                    line[nline++] = (char)ch;
                continue;
            }
            if (nline > 0 && line[nline - 1] == '\r')
                nline--;
            line[nline] = 0;
            nline = 0;
            {
                HookCall call = { NULL, NULL, 0, 0 };
                JNIEnv *env = NULL;
                pthread_mutex_lock(&lock);
                handleLine(line, &call);
                if (call.obj != NULL && (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL) == JNI_OK) {
                    /* own references, so an unhook while the key is processed does no harm */
                    call.obj = (*env)->NewGlobalRef(env, call.obj);
                    call.vkc = (jintArray)(*env)->NewGlobalRef(env, call.vkc);
                }
                else
                    call.obj = NULL;
                pthread_mutex_unlock(&lock);
                if (call.obj != NULL)
                    callHook(&call);
            }
        }
        fclose(f);
    }
    return NULL;
}

/* ------------------------------------------------------------------ JNI helpers */

static jfieldID argName, argValue;
static jclass integerClass;
static jmethodID integerValueOf, integerIntValue;

static int initIds(JNIEnv *env)
{
    jclass cls;
    if (argName != NULL)
        return 1;
    cls = (*env)->FindClass(env, "com/ibm/poss/PosArg");
    if (cls == NULL)
        return 0;
    argName = (*env)->GetFieldID(env, cls, "name", "Ljava/lang/String;");
    argValue = (*env)->GetFieldID(env, cls, "value", "Ljava/lang/Object;");
    cls = (*env)->FindClass(env, "java/lang/Integer");
    if (cls == NULL)
        return 0;
    integerClass = (jclass)(*env)->NewGlobalRef(env, cls);
    integerValueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
    integerIntValue = (*env)->GetMethodID(env, cls, "intValue", "()I");
    return argName != NULL && argValue != NULL && integerValueOf != NULL && integerIntValue != NULL;
}

/* Name of args[i] into buf ("" when missing); returns the value object (a local ref) or NULL. */
static jobject getArg(JNIEnv *env, jobjectArray args, int i, char *buf, size_t n)
{
    jobject arg = (*env)->GetObjectArrayElement(env, args, i);
    jstring name;
    jobject value;
    buf[0] = 0;
    if (arg == NULL)
        return NULL;
    name = (jstring)(*env)->GetObjectField(env, arg, argName);
    if (name != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, name, NULL);
        if (s != NULL) {
            snprintf(buf, n, "%s", s);
            (*env)->ReleaseStringUTFChars(env, name, s);
        }
        (*env)->DeleteLocalRef(env, name);
    }
    value = (*env)->GetObjectField(env, arg, argValue);
    (*env)->DeleteLocalRef(env, arg);
    return value;
}

static int argCount(JNIEnv *env, jobjectArray args, jint cnt)
{
    int len;
    if (args == NULL || cnt <= 0)
        return 0;
    len = (*env)->GetArrayLength(env, args);
    return cnt < len ? cnt : len;
}

static int isBytes(JNIEnv *env, jobject value)
{
    jclass cls = (*env)->FindClass(env, "[B");
    int r = value != NULL && cls != NULL && (*env)->IsInstanceOf(env, value, cls);
    if (cls != NULL)
        (*env)->DeleteLocalRef(env, cls);
    return r;
}

static Fd *openFd(jint fd)
{
    if (fd < 1 || fd > 255 || !fds[fd].used)
        return NULL;
    return &fds[fd];
}

/* ------------------------------------------------------------------ natives */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void)reserved;
    jvm = vm;
    return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_initialize(JNIEnv *env, jclass cls, jstring logicalName,
                                                           jstring appName, jobjectArray args, jint cnt)
{
    const char *s;
    char *list, *tok, *save;
    pthread_t thread;
    (void)cls; (void)logicalName; (void)appName; (void)args; (void)cnt;
    if (!initIds(env))
        return fail(321);
    pthread_mutex_lock(&lock);
    if (started) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    if ((s = getenv("AIPJNI_DIR")) != NULL && *s)
        snprintf(outDir, sizeof outDir, "%s", s);
    mkdirs(outDir);
    if ((s = getenv("AIPJNI_INPUT")) != NULL && *s)
        snprintf(inputPath, sizeof inputPath, "%s", s);
    else
        snprintf(inputPath, sizeof inputPath, "%s/input", outDir);
    {
        char path[1200];
        snprintf(path, sizeof path, "%s/aipjni.log", outDir);
        logFile = fopen(path, "a");
    }
    logf_("initialize (stand-in POS subsystem), input %s", inputPath);
    s = getenv("AIPJNI_DEVICES");
    list = strdup(s != NULL && *s ? s : default_devices);
    for (tok = strtok_r(list, ",", &save); tok != NULL; tok = strtok_r(NULL, ",", &save)) {
        long v[5] = { 0, 0, 0, 1, 0 };
        char *p = tok, *end;
        int i;
        for (i = 0; i < 5 && *p; i++) {
            v[i] = strtol(p, &end, 0);
            p = (*end == ':') ? end + 1 : end;
        }
        {
            Dev *d = addDev((int)v[0], (int)v[1], (int)v[2], (int)v[3], (int)v[4]);
            if (d != NULL) {
                d->online = 1;
                queueState(d, M_SYS_ONLINE);
                logf_("  device %d slot %d port %d type %d subtype %d online", d->dev, d->slot, d->port,
                      d->type, d->subtype);
            }
        }
    }
    free(list);
    started = 1;
    pthread_create(&thread, NULL, inputReader, NULL);
    pthread_detach(thread);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_open(JNIEnv *env, jclass cls, jstring logicalName, jstring mode,
                                                     jobjectArray args, jint cnt)
{
    int i, n, dev = -1, slot = -1, port = -1, lockable = 0, fd;
    const char *s;
    char name[64], lname[64] = "", dclass[32] = "";
    Dev *d = NULL;
    (void)cls;
    if (!initIds(env))
        return fail(321);
    if (logicalName != NULL && (s = (*env)->GetStringUTFChars(env, logicalName, NULL)) != NULL) {
        snprintf(lname, sizeof lname, "%s", s);
        (*env)->ReleaseStringUTFChars(env, logicalName, s);
    }
    if (mode != NULL && (s = (*env)->GetStringUTFChars(env, mode, NULL)) != NULL) {
        snprintf(dclass, sizeof dclass, "%s", s);
        (*env)->ReleaseStringUTFChars(env, mode, s);
    }
    n = argCount(env, args, cnt);
    for (i = 0; i < n; i++) {
        jobject value = getArg(env, args, i, name, sizeof name);
        if (value != NULL && (*env)->IsInstanceOf(env, value, integerClass)) {
            int v = (*env)->CallIntMethod(env, value, integerIntValue);
            if (strcmp(name, "deviceNumber") == 0) dev = v;
            else if (strcmp(name, "slotNumber") == 0) slot = v;
            else if (strcmp(name, "portNumber") == 0) port = v;
            else if (strcmp(name, "lockableDevice") == 0) lockable = v != 0;
        }
        if (value != NULL)
            (*env)->DeleteLocalRef(env, value);
    }
    pthread_mutex_lock(&lock);
    for (i = 0; i < ndevs; i++)
        if (devs[i].dev == dev && (slot == -1 || devs[i].slot == slot) && (port == -1 || devs[i].port == port))
            d = &devs[i];
    if (d == NULL || !d->online) {
        logf_("open %s %s device %d slot %d port %d: offline", lname, dclass, dev, slot, port);
        pthread_mutex_unlock(&lock);
        return fail(E_DEVICE_OFFLINE);
    }
    for (i = 0, fd = 0; i < 255 && fd == 0; i++) {
        int f = nextFd;
        nextFd = nextFd == 255 ? 1 : nextFd + 1;
        if (!fds[f].used)
            fd = f;
    }
    if (fd == 0) {
        pthread_mutex_unlock(&lock);
        return fail(E_TOO_MANY_DEVICES);
    }
    memset(&fds[fd], 0, sizeof fds[fd]);
    fds[fd].used = 1;
    fds[fd].d = d;
    fds[fd].lockable = lockable;
    logf_("open %s %s device %d -> fd %d", lname, dclass, dev, fd);
    pthread_mutex_unlock(&lock);
    return fd;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_close(JNIEnv *env, jclass cls, jint fd)
{
    Fd *f;
    Dev *d;
    int i, others = 0;
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    if ((f = openFd(fd)) == NULL) {
        pthread_mutex_unlock(&lock);
        return fail(E_INVALID_DESCRIPTOR);
    }
    d = f->d;
    f->used = 0;
    for (i = 1; i < 256; i++)
        if (fds[i].used && fds[i].d == d)
            others = 1;
    if (!others) {                  /* data nobody read goes with the last descriptor */
        free(d->pending);
        d->pending = NULL;
        d->npending = 0;
    }
    logf_("close fd %d (device %d)", fd, d->dev);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_errno(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    return lastErrno;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_ioctl(JNIEnv *env, jclass cls, jint fd, jint cmd,
                                                      jobjectArray args, jint cnt)
{
    Fd *f;
    Dev *d;
    int i, n;
    char name[64], line[1024];
    (void)cls;
    if (!initIds(env))
        return fail(321);
    pthread_mutex_lock(&lock);
    if ((f = openFd(fd)) == NULL) {
        pthread_mutex_unlock(&lock);
        return fail(E_INVALID_DESCRIPTOR);
    }
    d = f->d;
    if (!d->online && cmd != 304) {
        pthread_mutex_unlock(&lock);
        return fail(E_DEVICE_OFFLINE);
    }
    n = argCount(env, args, cnt);
    snprintf(line, sizeof line, "ioctl fd %d device %d cmd %d", fd, d->dev, cmd);
    switch (cmd) {
    case 301: f->acquired = 1; break;
    case 303: f->unlocked = 0; break;
    case 304: f->acquired = 0; f->unlocked = 0; break;
    case 306: f->unlocked = 1; break;
    case 302:
    case 305:
        for (i = 0; i < n; i++) {
            jobject value = getArg(env, args, i, name, sizeof name);
            size_t l = strlen(line);
            if (cmd == 305) {
                if (value != NULL && (*env)->IsInstanceOf(env, value, integerClass)) {
                    int v = (*env)->CallIntMethod(env, value, integerIntValue);
                    setInt(d, name, v);
                    snprintf(line + l, sizeof line - l, " %s=%d", name, v);
                }
                else if (isBytes(env, value)) {
                    Value *v = putValue(d, name);
                    int len = (*env)->GetArrayLength(env, (jbyteArray)value);
                    if (v != NULL) {
                        free(v->bytes);
                        v->bytes = malloc(len > 0 ? len : 1);
                        v->nbytes = len;
                        v->isBytes = 1;
                        (*env)->GetByteArrayRegion(env, (jbyteArray)value, 0, len, (jbyte *)v->bytes);
                    }
                    snprintf(line + l, sizeof line - l, " %s=(%d bytes)", name, len);
                }
            }
            else {
                Value *v = findValue(d, name);
                jobject arg = (*env)->GetObjectArrayElement(env, args, i);
                if (v != NULL && arg != NULL) {
                    if (v->isBytes && isBytes(env, value)) {
                        int len = (*env)->GetArrayLength(env, (jbyteArray)value);
                        (*env)->SetByteArrayRegion(env, (jbyteArray)value, 0, len < v->nbytes ? len : v->nbytes,
                                                   (jbyte *)v->bytes);
                        snprintf(line + l, sizeof line - l, " %s->(%d bytes)", name, v->nbytes);
                    }
                    else if (!v->isBytes) {
                        jobject boxed = (*env)->CallStaticObjectMethod(env, integerClass, integerValueOf, v->ival);
                        (*env)->SetObjectField(env, arg, argValue, boxed);
                        (*env)->DeleteLocalRef(env, boxed);
                        snprintf(line + l, sizeof line - l, " %s->%d", name, v->ival);
                    }
                }
                if (arg != NULL)
                    (*env)->DeleteLocalRef(env, arg);
            }
            if (value != NULL)
                (*env)->DeleteLocalRef(env, value);
        }
        break;
    case 5401:                          /* open the till */
        setInt(d, "tillStatus", getInt(d, "tillStatus", 1) | 4);
        enqueue(M_TILL_OPENED, fd, 0);
        break;
    case 4401:                          /* clear the display */
        if (d->screen != NULL)
            memset(d->screen, ' ', d->nscreen);
        saveScreen(d);
        break;
    case 6101:                          /* zero the scale */
        d->weight = 0;
        d->weightFlags = 0;
        break;
    default:                            /* tone (4704/4705/4914/4915/6701/6702), printer (49xx), ... */
        break;
    }
    logf_("%s", line);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_read(JNIEnv *env, jclass cls, jint fd, jbyteArray raw)
{
    int len, n;
    Fd *f;
    Dev *d;
    (void)cls;
    if (raw == NULL)
        return fail(E_BUFFER_TOO_SMALL);
    len = (*env)->GetArrayLength(env, raw);
    pthread_mutex_lock(&lock);
    if (fd == 0) {                      /* the event queue: wait at most ~50 ms */
        struct timespec until;
        int *q;
        if (len < 16) {
            pthread_mutex_unlock(&lock);
            return fail(E_BUFFER_TOO_SMALL);
        }
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_nsec += 50 * 1000000L;
        if (until.tv_nsec >= 1000000000L) {
            until.tv_sec++;
            until.tv_nsec -= 1000000000L;
        }
        while (qcount == 0)
            if (pthread_cond_timedwait(&queued, &lock, &until) == ETIMEDOUT)
                break;
        if (qcount == 0) {
            pthread_mutex_unlock(&lock);
            return fail(E_TIMEOUT);
        }
        q = queue[qhead];
        qhead = (qhead + 1) % QUEUE_SIZE;
        qcount--;
        (*env)->SetByteArrayRegion(env, raw, 0, 16, (jbyte *)q);
        pthread_mutex_unlock(&lock);
        return 16;
    }
    if ((f = openFd(fd)) == NULL) {
        pthread_mutex_unlock(&lock);
        return fail(E_INVALID_DESCRIPTOR);
    }
    d = f->d;
    if (!d->online) {
        pthread_mutex_unlock(&lock);
        return fail(E_DEVICE_OFFLINE);
    }
    if (d->type == T_SCALE) {
        unsigned char data[8];
        short type = 0, flags = (short)d->weightFlags;
        if (len < 8) {
            pthread_mutex_unlock(&lock);
            return fail(E_BUFFER_TOO_SMALL);
        }
        memcpy(data, &type, 2);
        memcpy(data + 2, &flags, 2);
        memcpy(data + 4, &d->weight, 4);
        (*env)->SetByteArrayRegion(env, raw, 0, 8, (jbyte *)data);
        pthread_mutex_unlock(&lock);
        return 8;
    }
    if (d->type == T_NVRAM) {
        int cursor = getInt(d, "nvramCursor", 0), size = getInt(d, "nvramSize", 32768);
        FILE *nv;
        unsigned char *buf;
        if (cursor < 0 || cursor > size) {
            pthread_mutex_unlock(&lock);
            return fail(E_NVRAM_BAD_CURSOR);
        }
        n = len < size - cursor ? len : size - cursor;
        buf = calloc(n > 0 ? n : 1, 1);
        if ((nv = openNvram(d)) != NULL) {
            fseek(nv, cursor, SEEK_SET);
            if (fread(buf, 1, n, nv) != (size_t)n) { /* short file: the rest reads as zeros */ }
            fclose(nv);
        }
        (*env)->SetByteArrayRegion(env, raw, 0, n, (jbyte *)buf);
        free(buf);
        setInt(d, "nvramCursor", cursor + n);
        logf_("read fd %d nvram %d bytes at %d", fd, n, cursor);
        pthread_mutex_unlock(&lock);
        return n;
    }
    n = len < d->npending ? len : d->npending;
    if (n > 0) {
        (*env)->SetByteArrayRegion(env, raw, 0, n, (jbyte *)d->pending);
        memmove(d->pending, d->pending + n, d->npending - n);
        d->npending -= n;
    }
    logf_("read fd %d device %d: %d bytes", fd, d->dev, n);
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_write(JNIEnv *env, jclass cls, jint fd, jbyteArray raw, jint cnt)
{
    Fd *f;
    Dev *d;
    unsigned char *buf;
    int len;
    (void)cls;
    if (raw == NULL || cnt < 0)
        return fail(318);
    len = (*env)->GetArrayLength(env, raw);
    if (cnt > len)
        cnt = len;
    pthread_mutex_lock(&lock);
    if ((f = openFd(fd)) == NULL) {
        pthread_mutex_unlock(&lock);
        return fail(E_INVALID_DESCRIPTOR);
    }
    d = f->d;
    if (!d->online) {
        pthread_mutex_unlock(&lock);
        return fail(E_DEVICE_OFFLINE);
    }
    buf = malloc(cnt > 0 ? cnt : 1);
    (*env)->GetByteArrayRegion(env, raw, 0, cnt, (jbyte *)buf);
    if (d->type == T_PRINTER) {
        char path[1200];
        FILE *out;
        outPath(path, sizeof path, "printer", d->dev, "bin");
        if ((out = fopen(path, "ab")) != NULL) {
            fwrite(buf, 1, cnt, out);
            fclose(out);
        }
        logf_("write fd %d printer %d bytes", fd, cnt);
        if (cnt >= 2 && memcmp(buf + cnt - 2, "\x1b" "G", 2) == 0)
            enqueue(M_PRN_CHASE_DONE, (getInt(d, "printStation", 1) & 0xFFFF) << 16 | fd, 0);
    }
    else if (d->type == T_DISPLAY) {
        int at = getInt(d, "displayCursor", 0);
        if (at < 0)
            at = 0;
        /* the write is the screen from the cursor on */
        unsigned char *p = realloc(d->screen, at + cnt > 0 ? at + cnt : 1);
        if (p != NULL) {
            if (at > d->nscreen)
                memset(p + d->nscreen, ' ', at - d->nscreen);
            memcpy(p + at, buf, cnt);
            d->screen = p;
            d->nscreen = at + cnt;
        }
        saveScreen(d);
        logf_("write fd %d display %d bytes: %.*s", fd, cnt, cnt, buf);
    }
    else if (d->type == T_NVRAM) {
        int cursor = getInt(d, "nvramCursor", 0), size = getInt(d, "nvramSize", 32768);
        FILE *nv;
        if (cursor < 0 || cursor > size) {
            free(buf);
            pthread_mutex_unlock(&lock);
            return fail(E_NVRAM_BAD_CURSOR);
        }
        if (cnt > size - cursor)
            cnt = size - cursor;
        if ((nv = openNvram(d)) != NULL) {
            fseek(nv, cursor, SEEK_SET);
            fwrite(buf, 1, cnt, nv);
            fclose(nv);
        }
        setInt(d, "nvramCursor", cursor + cnt);
        logf_("write fd %d nvram %d bytes at %d", fd, cnt, cursor);
    }
    else
        logf_("write fd %d device %d: %d bytes", fd, d->dev, cnt);
    free(buf);
    pthread_mutex_unlock(&lock);
    return cnt;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_term(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    logf_("term");
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_version(JNIEnv *env, jclass cls, jintArray versions)
{
    (void)env; (void)cls; (void)versions;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_getPosNreadTimeout(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    return 0;
}

/* Host byte order, the order this stand-in writes its messages and headers in. */
static void bytesAt(JNIEnv *env, jbyteArray raw, jint index, jint n, void *out, const char *name)
{
    if (raw == NULL || index < 0 || index + n > (*env)->GetArrayLength(env, raw)) {
        jclass ex = (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException");
        if (ex != NULL)
            (*env)->ThrowNew(env, ex, name);
        return;
    }
    (*env)->GetByteArrayRegion(env, raw, index, n, (jbyte *)out);
}

JNIEXPORT jint JNICALL Java_com_ibm_poss_Native_bytesToInt(JNIEnv *env, jclass cls, jbyteArray raw, jint index)
{
    jint v = 0;
    (void)cls;
    bytesAt(env, raw, index, 4, &v, "bytesToInt");
    return v;
}

JNIEXPORT jshort JNICALL Java_com_ibm_poss_Native_bytesToShort(JNIEnv *env, jclass cls, jbyteArray raw, jint index)
{
    jshort v = 0;
    (void)cls;
    bytesAt(env, raw, index, 2, &v, "bytesToShort");
    return v;
}

JNIEXPORT jboolean JNICALL Java_com_ibm_poss_Native_hookKeyboard(JNIEnv *env, jclass cls, jobject obj,
                                                                 jintArray vkc)
{
    (void)cls;
    if (obj == NULL || vkc == NULL)
        return JNI_FALSE;
    pthread_mutex_lock(&lock);
    if (hookObj != NULL) {
        (*env)->DeleteGlobalRef(env, hookObj);
        (*env)->DeleteGlobalRef(env, hookVkc);
    }
    hookObj = (*env)->NewGlobalRef(env, obj);
    hookVkc = (jintArray)(*env)->NewGlobalRef(env, vkc);
    logf_("hookKeyboard");
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_ibm_poss_Native_unhookKeyboard(JNIEnv *env, jclass cls)
{
    (void)cls;
    pthread_mutex_lock(&lock);
    if (hookObj != NULL) {
        (*env)->DeleteGlobalRef(env, hookObj);
        (*env)->DeleteGlobalRef(env, hookVkc);
        hookObj = NULL;
        hookVkc = NULL;
    }
    logf_("unhookKeyboard");
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_ibm_poss_Native_setCapsLock(JNIEnv *env, jclass cls, jboolean lockOn)
{
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    logf_("setCapsLock %s", lockOn ? "on" : "off");
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}
