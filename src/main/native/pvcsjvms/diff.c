/*
 * The archive engine: differences, is-different and merges (pvcs.vm.vms.ArchiveFile), and the
 * line counts of a check in.
 *
 * Each side of a comparison is a path and a revision: a path that holds an archive gives the text
 * of the revision (vms_revision_text, the tip for an empty revision), any other path the file
 * itself. Lines are compared without their line ends (so CR LF and LF lines are equal), and with
 * DiffFlags IGNORE_WHITE_SPACE without their blanks; a record length above 0 splits the text into
 * records of that many bytes instead of lines. The line difference is Myers' (common prefix and
 * suffix first).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include "pvcsjvms.h"

#define DIFF_APPEND(f)          VMS_FLAG(f, 0)
#define DIFF_IGNORE_WHITE(f)    VMS_FLAG(f, 1)
#define DIFF_NO_LINE_NUMBERS(f) VMS_FLAG(f, 3)
#define MERGE_OVERWRITE_NO(f)   VMS_FLAG(f, 2)
#define MERGE_STDOUT(f)         VMS_FLAG(f, 3)

typedef struct {
    size_t off, len;            /* raw bytes, line end included */
    const char *key;            /* what is compared */
    size_t keylen;
} line_t;

typedef struct {
    char *buf, *keys, *name, *rev;
    size_t size;
    int n, archive;
    line_t *l;
} text_t;

/* a[a0..a1) is replaced by b[b0..b1) */
typedef struct { int a0, a1, b0, b1; } hunk_t;

static void text_free(text_t *t)
{
    free(t->buf);
    free(t->keys);
    free(t->name);
    free(t->rev);
    free(t->l);
}

/* An archive begins with a signature record (0xE1..0xE3) followed by the version record 0x41. */
static int is_archive(const char *path)
{
    unsigned char h[3];
    int archive = 0;
    FILE *f = fopen(path, "rb");
    if (f == NULL)
        return 0;
    if (fread(h, 1, 3, f) == 3 && h[0] >= 0xE1 && h[0] <= 0xE3 && !(h[1] & 0x80)
        && fseek(f, 3 + ((h[1] << 8) | h[2]), SEEK_SET) == 0)
        archive = fgetc(f) == 0x41;
    fclose(f);
    return archive;
}

static int read_file(const char *path, char **buf, size_t *size)
{
    FILE *f = fopen(path, "rb");
    if (f == NULL)
        return -1;
    size_t cap = 8192, n = 0, r;
    char *b = malloc(cap);
    while ((r = fread(b + n, 1, cap - n, f)) > 0)
        if ((n += r) == cap)
            b = realloc(b, cap *= 2);
    fclose(f);
    *buf = b;
    *size = n;
    return 0;
}

/* Splits t->buf into lines (or records of reclen bytes) and builds their compare keys. */
static void split(text_t *t, int reclen, int ignore_white)
{
    int cap = 64;
    t->l = malloc(cap * sizeof *t->l);
    t->keys = ignore_white ? malloc(t->size + 1) : NULL;
    size_t pos = 0, k = 0;
    while (pos < t->size) {
        size_t end = pos;
        if (reclen > 0)
            end = pos + reclen < t->size ? pos + reclen : t->size;
        else {
            while (end < t->size && t->buf[end] != '\n')
                end++;
            if (end < t->size)
                end++;
        }
        size_t kl = end - pos;
        if (reclen <= 0 && kl > 0 && t->buf[pos + kl - 1] == '\n')
            kl -= kl > 1 && t->buf[pos + kl - 2] == '\r' ? 2 : 1;
        if (t->n == cap)
            t->l = realloc(t->l, (cap *= 2) * sizeof *t->l);
        line_t *ln = &t->l[t->n++];
        ln->off = pos;
        ln->len = end - pos;
        ln->key = t->buf + pos;
        ln->keylen = kl;
        if (ignore_white) {
            ln->key = t->keys + k;
            for (size_t i = pos; i < pos + kl; i++)
                if (!strchr(" \t\r\v\f", t->buf[i]))
                    t->keys[k++] = t->buf[i];
            ln->keylen = t->keys + k - ln->key;
        }
        pos = end;
    }
}

/* Loads one side: the revision of an archive, or a file. Throws and returns -1 on failure. */
static int load(JNIEnv *env, const char *path, const char *rev, int reclen, int ignore_white,
                text_t *t)
{
    memset(t, 0, sizeof *t);
    if (path == NULL || *path == '\0') {
        pvcsjvms_throw(env, "pvcs/exception/PvcsFileSystemNoSuchFileException", "");
        return -1;
    }
    t->name = strdup(path);
    if (is_archive(path)) {
        t->archive = 1;
        if (vms_revision_text(env, path, rev != NULL && *rev ? rev : NULL, &t->buf, &t->size,
                              &t->rev) != 0)
            return -1;
    } else if (read_file(path, &t->buf, &t->size) != 0) {
        pvcsjvms_throw(env, "pvcs/exception/PvcsFileSystemNoSuchFileException", path);
        return -1;
    }
    split(t, reclen, ignore_white);
    return 0;
}

/* Loads both sides from (file, revision) pairs of Java strings; -1 with the exception pending. */
static int load_pair(JNIEnv *env, jstring file1, jstring rev1, jstring file2, jstring rev2,
                     int reclen, int flags, text_t *a, text_t *b)
{
    jstring js[4] = { file1, rev1, file2, rev2 };
    char *s[4];
    for (int i = 0; i < 4; i++)
        s[i] = vms_cstr(env, js[i]);
    int r = load(env, s[0], s[1], reclen, DIFF_IGNORE_WHITE(flags), a) == 0
            && load(env, s[2], s[3], reclen, DIFF_IGNORE_WHITE(flags), b) == 0 ? 0 : -1;
    for (int i = 0; i < 4; i++)
        free(s[i]);
    return r;
}

static int eq(const text_t *a, int i, const text_t *b, int j)
{
    const line_t *x = &a->l[i], *y = &b->l[j];
    return x->keylen == y->keylen && memcmp(x->key, y->key, x->keylen) == 0;
}

/* Bytes of lines [i, j) of t. */
static size_t bytes(const text_t *t, int i, int j)
{
    return (j < t->n ? t->l[j].off : t->size) - (i < t->n ? t->l[i].off : t->size);
}

/* The differences of a and b as hunks in order (malloc'd, *count of them). */
static hunk_t *diff(const text_t *a, const text_t *b, int *count)
{
    int n = a->n, m = b->n, pre = 0, suf = 0;
    while (pre < n && pre < m && eq(a, pre, b, pre))
        pre++;
    while (suf < n - pre && suf < m - pre && eq(a, n - 1 - suf, b, m - 1 - suf))
        suf++;
    int N = n - pre - suf, M = m - pre - suf, max = N + M, off = max + 1;
    char *del = calloc(n + 1, 1), *ins = calloc(m + 1, 1);
    /* trace[D] keeps v[-D..D] as step D found it */
    int *v = calloc(2 * max + 3, sizeof *v), **trace = calloc(max + 1, sizeof *trace), D = 0;
    for (; max > 0 && D <= max; D++) {
        trace[D] = malloc((2 * D + 1) * sizeof *v);
        memcpy(trace[D], v + off - D, (2 * D + 1) * sizeof *v);
        int done = 0;
        for (int k = -D; k <= D && !done; k += 2) {
            int x = k == -D || (k != D && v[off + k - 1] < v[off + k + 1]) ? v[off + k + 1]
                                                                          : v[off + k - 1] + 1;
            int y = x - k;
            while (x < N && y < M && eq(a, pre + x, b, pre + y))
                x++, y++;
            v[off + k] = x;
            done = x >= N && y >= M;
        }
        if (done)
            break;
    }
    /* back from (N, M): each step d came from diagonal k+1 (an insertion) or k-1 (a deletion) */
    for (int x = N, y = M, d = max > 0 ? D : 0; d > 0; d--) {
        int *vv = trace[d] + d, k = x - y;
        int pk = k == -d || (k != d && vv[k - 1] < vv[k + 1]) ? k + 1 : k - 1;
        int px = vv[pk], py = px - pk;
        if (pk == k + 1)
            ins[pre + py] = 1;
        else
            del[pre + px] = 1;
        x = px;
        y = py;
    }
    for (int d = 0; d <= max; d++)
        free(trace[d]);
    free(trace);
    free(v);

    int cap = 16, nh = 0, i = 0, j = 0;
    hunk_t *h = malloc(cap * sizeof *h);
    while (i < n || j < m) {
        if (i < n && j < m && !del[i] && !ins[j]) {
            i++, j++;
            continue;
        }
        if (nh == cap)
            h = realloc(h, (cap *= 2) * sizeof *h);
        h[nh] = (hunk_t) { i, i, j, j };
        while ((i < n && del[i]) || (j < m && ins[j]))
            if (i < n && del[i])
                i++;
            else
                j++;
        h[nh].a1 = i;
        h[nh++].b1 = j;
    }
    free(del);
    free(ins);
    *count = nh;
    return h;
}

void vms_line_counts(const void *old, size_t on, const void *new, size_t nn, int *del, int *ins)
{
    text_t a = { .buf = (char *) old, .size = on }, b = { .buf = (char *) new, .size = nn };
    int nh;
    split(&a, 0, 0);
    split(&b, 0, 0);
    hunk_t *h = diff(&a, &b, &nh);
    for (int i = *del = *ins = 0; i < nh; i++)
        *del += h[i].a1 - h[i].a0, *ins += h[i].b1 - h[i].b0;
    free(h);
    free(a.l);
    free(b.l);
}

/* Calls a status callback (DIFF_STATUS / MERGE_STATUS) when one is registered; a non-zero answer
 * cancels. Returns -1 with the exception pending. */
static int status(JNIEnv *env, const char *field, const char *type, int id, const char *msg)
{
    jobject cb = vms_callback(env, field, type);
    if (cb == NULL)
        return 0;
    jclass c = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, c, "call", "(ILjava/lang/String;)I");
    jstring s = vms_jstr(env, msg);
    jint r = m != NULL ? (*env)->CallIntMethod(env, cb, m, id, s) : 0;
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, cb);
    if ((*env)->ExceptionCheck(env))
        return -1;
    if (r != 0) {
        pvcsjvms_throw(env, "pvcs/exception/PvcsActionCancelledByUserException", msg);
        return -1;
    }
    return 0;
}

static int diff_status(JNIEnv *env, const hunk_t *h)
{
    char msg[96];
    snprintf(msg, sizeof msg, "%d,%d %d,%d", h->a0 + 1, h->a1 - h->a0, h->b0 + 1, h->b1 - h->b0);
    return status(env, "m_diffStatusCallback", "Lpvcs/vm/param/DiffStatusCallback;",
                  h->a1 == h->a0 ? 1 : h->b1 == h->b0 ? 2 : 3, msg);
}

/* ---- is different ---- */

static jboolean is_different(JNIEnv *env, jstring ref, jstring refRev, jstring target,
                             jstring targetRev, int reclen, jobject jflags)
{
    text_t a = { 0 }, b = { 0 };
    jboolean differ = JNI_FALSE;
    if (load_pair(env, ref, refRev, target, targetRev, reclen, vms_flags(env, jflags), &a, &b) == 0) {
        differ = a.n != b.n;
        for (int i = 0; !differ && i < a.n; i++)
            differ = !eq(&a, i, &b, i);
    }
    text_free(&a);
    text_free(&b);
    return differ;
}

/* Instance form: the reference is this archive (m_fileName); the values are those of
 * mapArgsForIsDifferent (reference revision, target file, target revision, record length,
 * column mask). */
JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsIsDifferent__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2(
    JNIEnv *env, jobject self, jstring refRev, jstring target, jstring targetRev, jint reclen,
    jstring columnMask, jobject flags)
{
    jclass c = (*env)->GetObjectClass(env, self);
    jstring ref = (*env)->GetObjectField(env, self,
        (*env)->GetFieldID(env, c, "m_fileName", "Ljava/lang/String;"));
    return is_different(env, ref, refRev, target, targetRev, reclen, flags);
}

/* Static form: reference file, reference revision, target file, target revision, record length,
 * column mask. */
JNIEXPORT jboolean JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsIsDifferent__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2(
    JNIEnv *env, jclass cls, jstring refFile, jstring refRev, jstring target, jstring targetRev,
    jint reclen, jstring columnMask, jobject flags)
{
    return is_different(env, refFile, refRev, target, targetRev, reclen, flags);
}

/* ---- the difference viewer's files ---- */

static void put_cmd(FILE *f, int cmd, size_t a1, int a2, size_t a3)
{
    unsigned int v[4] = { cmd, (unsigned) a1, (unsigned) a2, (unsigned) a3 };
    for (int i = 0; i < 4; i++) {
        fputc(v[i] >> 24, f);
        fputc(v[i] >> 16, f);
        fputc(v[i] >> 8, f);
        fputc(v[i], f);
    }
}

/* A new empty file beside dir_of ("<dir>/<prefix>XXXXXX"), malloc'd name, opened in *f. */
static char *temp_beside(const char *dir_of, const char *prefix, FILE **f)
{
    const char *slash = strrchr(dir_of, '/');
    int dl = slash != NULL ? (int) (slash - dir_of) : 1;
    char *name = malloc(dl + strlen(prefix) + 9);
    sprintf(name, "%.*s/%sXXXXXX", dl, slash != NULL ? dir_of : ".", prefix);
    int fd = mkstemp(name);
    *f = fd >= 0 ? fdopen(fd, "wb") : NULL;
    if (*f == NULL) {
        free(name);
        return NULL;
    }
    return name;
}

/* Static form, called as (reference file, reference revision, target file, target revision,
 * record length, column mask, delta command file, flags): writes the delta command file that
 * pvcs.vm.Differences reads (COPY/INSERT/SEEK/END), the insert file, and the text of each
 * archive revision to a temporary file beside it; GeneratedFiles names those temporary files
 * ("" for a side that is a file) and the insert file. */
JNIEXPORT jobject JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsGenGuiDelta__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_DiffFlags_2(
    JNIEnv *env, jclass cls, jstring refFile, jstring refRev, jstring target, jstring targetRev,
    jint reclen, jstring columnMask, jstring deltaFile, jobject jflags)
{
    enum { COPY = 0x63, SEEK = 0x73, INSERT = 0x69, END = 0x65 };
    char *out = vms_cstr(env, deltaFile), *names[3] = { NULL, NULL, NULL };
    int flags = vms_flags(env, jflags), nh = 0;
    text_t a = { 0 }, b = { 0 };
    hunk_t *h = NULL;
    jobject result = NULL;
    FILE *f = NULL, *ins = NULL, *tf;
    if (load_pair(env, refFile, refRev, target, targetRev, reclen, flags, &a, &b) != 0)
        goto done;
    if (out == NULL || (f = fopen(out, "wb")) == NULL
        || (names[2] = temp_beside(out, "I_", &ins)) == NULL) {
        pvcsjvms_throw(env, PARAM "VmInvalidRedirectionSpecificationException", out != NULL ? out : "");
        goto done;
    }
    for (int s = 0; s < 2; s++) {
        text_t *x = s == 0 ? &a : &b;
        if (x->archive && (names[s] = temp_beside(out, s == 0 ? "R_" : "T_", &tf)) != NULL) {
            fwrite(x->buf, 1, x->size, tf);
            fclose(tf);
        }
    }
    h = diff(&a, &b, &nh);
    int pos = 0;
    size_t insoff = 0;
    for (int i = 0; i < nh; i++) {
        if (diff_status(env, &h[i]) != 0)
            goto done;
        if (h[i].a0 > pos)
            put_cmd(f, COPY, bytes(&a, pos, h[i].a0), h[i].a0 - pos, 0);
        if (h[i].b1 > h[i].b0) {
            size_t len = bytes(&b, h[i].b0, h[i].b1);
            put_cmd(f, INSERT, len, h[i].b1 - h[i].b0, insoff);
            fwrite(b.buf + b.l[h[i].b0].off, 1, len, ins);
            insoff += len;
        }
        if (h[i].a1 > h[i].a0)
            put_cmd(f, SEEK, bytes(&a, 0, h[i].a1), h[i].a1, 0);
        pos = h[i].a1;
    }
    if (a.n > pos)
        put_cmd(f, COPY, bytes(&a, pos, a.n), a.n - pos, 0);
    put_cmd(f, END, 0, 0, 0);
    jclass gc = (*env)->FindClass(env, PARAM "GeneratedFiles");
    jmethodID init = gc != NULL ? (*env)->GetMethodID(env, gc, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V") : NULL;
    if (init != NULL)
        result = (*env)->NewObject(env, gc, init, vms_jstr(env, names[0] ? names[0] : ""),
                                   vms_jstr(env, names[1] ? names[1] : ""), vms_jstr(env, names[2]));
done:
    if (f != NULL)
        fclose(f);
    if (ins != NULL)
        fclose(ins);
    text_free(&a);
    text_free(&b);
    free(h);
    free(out);
    for (int i = 0; i < 3; i++)
        free(names[i]);
    return result;
}

/* ---- the difference report ---- */

static void put_line(FILE *f, const text_t *t, int i, char mark, int number, int tabs, int flags)
{
    if (DIFF_NO_LINE_NUMBERS(flags))
        fprintf(f, "%c ", mark);
    else
        fprintf(f, "%c %6d  ", mark, number);
    const char *p = t->buf + t->l[i].off;
    size_t len = t->l[i].len;
    while (len > 0 && (p[len - 1] == '\n' || p[len - 1] == '\r'))
        len--;
    for (size_t k = 0, col = 0; k < len; k++)
        if (p[k] == '\t' && tabs > 0)
            do
                fputc(' ', f);
            while (++col % tabs != 0);
        else {
            fputc(p[k], f);
            col++;
        }
    fputc('\n', f);
}

static void put_title(FILE *f, const char *what, const char *client, const text_t *t, time_t when)
{
    char date[32] = "";
    if (when != (time_t) -1)
        strftime(date, sizeof date, "%Y-%m-%d %H:%M:%S", localtime(&when));
    fprintf(f, "%s %s", what, client != NULL && *client ? client : t->name);
    if (t->archive)
        fprintf(f, " revision %s", t->rev != NULL ? t->rev : "");
    fprintf(f, "  %s\n", date);
}

/* Static form, called as (reference file, reference revision, target file, target revision,
 * report file, tab stops, context lines, record length, column mask, reference title, reference
 * date, target title, target date, flags). No differences write nothing; otherwise a title line
 * for each side, then per difference block "@@ -line,count +line,count @@" with the context lines
 * (' '), deleted reference lines ('-') and inserted target lines ('+'). */
JNIEXPORT void JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsReportDifferencesCS(
    JNIEnv *env, jclass cls, jstring refFile, jstring refRev, jstring target, jstring targetRev,
    jstring report, jint tabs, jint context, jint reclen, jstring columnMask, jstring refTitle,
    jobject refDate, jstring targetTitle, jobject targetDate, jobject jflags)
{
    char *out = vms_cstr(env, report), *rt = vms_cstr(env, refTitle), *tt = vms_cstr(env, targetTitle);
    int flags = vms_flags(env, jflags), nh = 0;
    text_t a = { 0 }, b = { 0 };
    hunk_t *h = NULL;
    FILE *f = NULL;
    if (load_pair(env, refFile, refRev, target, targetRev, reclen, flags, &a, &b) != 0)
        goto done;
    if (out == NULL || (f = fopen(out, DIFF_APPEND(flags) ? "ab" : "wb")) == NULL) {
        pvcsjvms_throw(env, PARAM "VmInvalidRedirectionSpecificationException", out != NULL ? out : "");
        goto done;
    }
    h = diff(&a, &b, &nh);
    if (nh > 0) {
        put_title(f, "Reference:", rt, &a, vms_date_time(env, refDate));
        put_title(f, "Target:   ", tt, &b, vms_date_time(env, targetDate));
        fputs("===========================================================================\n", f);
    }
    for (int i = 0, shown = 0; i < nh; i++) {
        if (diff_status(env, &h[i]) != 0)
            goto done;
        int from = h[i].a0 - context > shown ? h[i].a0 - context : shown;
        int to = i + 1 < nh ? h[i + 1].a0 : a.n;
        to = h[i].a1 + context < to ? h[i].a1 + context : to;
        fprintf(f, "@@ -%d,%d +%d,%d @@\n", h[i].a0 + 1, h[i].a1 - h[i].a0, h[i].b0 + 1,
                h[i].b1 - h[i].b0);
        for (int k = from; k < h[i].a0; k++)
            put_line(f, &a, k, ' ', k + 1, tabs, flags);
        for (int k = h[i].a0; k < h[i].a1; k++)
            put_line(f, &a, k, '-', k + 1, tabs, flags);
        for (int k = h[i].b0; k < h[i].b1; k++)
            put_line(f, &b, k, '+', k + 1, tabs, flags);
        for (int k = h[i].a1; k < to; k++)
            put_line(f, &a, k, ' ', k + 1, tabs, flags);
        shown = to;
    }
done:
    if (f != NULL)
        fclose(f);
    text_free(&a);
    text_free(&b);
    free(h);
    free(out);
    free(rt);
    free(tt);
}

/* ---- merge ---- */

static void put_lines(FILE *f, const text_t *t, int i, int j, int *open_line)
{
    size_t len = bytes(t, i, j);
    if (len == 0)
        return;
    fwrite(t->buf + t->l[i].off, 1, len, f);
    *open_line = t->buf[t->l[i].off + len - 1] != '\n';
}

static void put_marker(FILE *f, const char *marker, const text_t *t, int *open_line)
{
    if (*open_line)
        fputc('\n', f);
    *open_line = 0;
    if (t == NULL)
        fprintf(f, "%s\n", marker);
    else
        fprintf(f, "%s  %s%s%s\n", marker, t->name, t->archive ? " " : "",
                t->archive && t->rev != NULL ? t->rev : "");
}

/* Static form, called as (base file, base revision, branch 1 file, branch 1 revision, branch 2
 * file, branch 2 revision, output file, client files 1-3, MergeFlags): merges the changes from
 * base to branch 1 and from base to branch 2 into the output (standard output when none is
 * given or with STDOUT). Changes of the two branches that touch the same base lines and differ
 * are a conflict, written as
 *   ">>>>>>>>>>  <branch 1>", its lines, "<<<<<<<<<<  <branch 2>", its lines, "=========="
 * (the form pvcs.vm.Merge reads); MERGE_STATUS hears of each. Returns the number of conflicts. */
JNIEXPORT jlong JNICALL Java_pvcs_vm_vms_ArchiveFile_PvcsMerge2CS(
    JNIEnv *env, jclass cls, jstring baseFile, jstring baseRev, jstring file1, jstring rev1,
    jstring file2, jstring rev2, jstring output, jstring client1, jstring client2, jstring client3,
    jobject jflags)
{
    jstring js[6] = { baseFile, baseRev, file1, rev1, file2, rev2 };
    char *s[6], *out = vms_cstr(env, output);
    int flags = vms_flags(env, jflags), n1 = 0, n2 = 0, conflicts = 0, open_line = 0, ok = 0;
    text_t t[3];
    hunk_t *h1 = NULL, *h2 = NULL;
    FILE *f = NULL;
    memset(t, 0, sizeof t);
    for (int i = 0; i < 6; i++)
        s[i] = vms_cstr(env, js[i]);
    for (int i = 0; i < 3; i++)
        if (load(env, s[2 * i], s[2 * i + 1], 0, 0, &t[i]) != 0)
            goto done;
    int to_stdout = MERGE_STDOUT(flags) || out == NULL || *out == '\0';
    if (!to_stdout && MERGE_OVERWRITE_NO(flags) && access(out, F_OK) == 0) {
        pvcsjvms_throw(env, "pvcs/exception/PvcsFileSystemFileAlreadyExistsException", out);
        goto done;
    }
    if ((f = to_stdout ? stdout : fopen(out, "wb")) == NULL) {
        pvcsjvms_throw(env, PARAM "VmInvalidRedirectionSpecificationException", out);
        goto done;
    }
    h1 = diff(&t[0], &t[1], &n1);
    h2 = diff(&t[0], &t[2], &n2);
    int pos = 0, i = 0, j = 0;
    while (i < n1 || j < n2) {
        /* a region of the base: the first change left, and every change of either branch that
         * overlaps or touches it */
        int from = j >= n2 || (i < n1 && h1[i].a0 <= h2[j].a0) ? h1[i].a0 : h2[j].a0, to = from;
        int i2 = i, j2 = j, grown = 1;
        while (grown) {
            grown = 0;
            for (; i2 < n1 && h1[i2].a0 <= to; i2++, grown = 1)
                to = h1[i2].a1 > to ? h1[i2].a1 : to;
            for (; j2 < n2 && h2[j2].a0 <= to; j2++, grown = 1)
                to = h2[j2].a1 > to ? h2[j2].a1 : to;
        }
        put_lines(f, &t[0], pos, from, &open_line);
        /* the lines of each branch that stand for base lines [from, to) */
        int s1 = i2 > i ? h1[i].b0 - (h1[i].a0 - from) : 0, e1 = i2 > i ? h1[i2 - 1].b1 + (to - h1[i2 - 1].a1) : 0;
        int s2 = j2 > j ? h2[j].b0 - (h2[j].a0 - from) : 0, e2 = j2 > j ? h2[j2 - 1].b1 + (to - h2[j2 - 1].a1) : 0;
        int same = i2 > i && j2 > j && e1 - s1 == e2 - s2;
        for (int k = 0; same && k < e1 - s1; k++)
            same = eq(&t[1], s1 + k, &t[2], s2 + k);
        if (j2 == j || same)
            put_lines(f, &t[1], s1, e1, &open_line);
        else if (i2 == i)
            put_lines(f, &t[2], s2, e2, &open_line);
        else {
            char msg[64];
            snprintf(msg, sizeof msg, "Conflict at base line %d", from + 1);
            if (status(env, "m_mergeStatusCallback", "Lpvcs/vm/vms/MergeStatusCallback;",
                       ++conflicts, msg) != 0)
                goto done;
            put_marker(f, ">>>>>>>>>>", &t[1], &open_line);
            put_lines(f, &t[1], s1, e1, &open_line);
            put_marker(f, "<<<<<<<<<<", &t[2], &open_line);
            put_lines(f, &t[2], s2, e2, &open_line);
            put_marker(f, "==========", NULL, &open_line);
        }
        pos = to;
        i = i2;
        j = j2;
    }
    put_lines(f, &t[0], pos, t[0].n, &open_line);
    ok = 1;
done:
    if (f != NULL && f != stdout)
        fclose(f);
    else if (f != NULL)
        fflush(f);
    for (int k = 0; k < 3; k++)
        text_free(&t[k]);
    for (int k = 0; k < 6; k++)
        free(s[k]);
    free(h1);
    free(h2);
    free(out);
    return ok ? conflicts : 0;
}

/* Entry points no Java code calls; they stay engine calls that are not rebuilt. */
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsGenDeltaFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jstring a6, jint a7, jstring a8, jobject a9)
ENGINE_R(jobject, pvcs_vm_vms_ArchiveFile_PvcsGenGuiDelta__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jstring a6, jobject a7)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsReportDifferences__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2IIILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jobject self, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jint a6, jint a7, jstring a8, jobject a9)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsGenDeltaFile__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Ljava_lang_String_2ILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jstring a6, jstring a7, jint a8, jstring a9, jobject a10)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsReportDifferences__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2IIILjava_lang_String_2Lpvcs_vm_param_DiffFlags_2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jint a6, jint a7, jint a8, jstring a9, jobject a10)
ENGINE_V(pvcs_vm_vms_ArchiveFile_PvcsMerge, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jobject a8)
ENGINE_R(jlong, pvcs_vm_vms_ArchiveFile_PvcsMerge2, jclass self, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jobject a8)
