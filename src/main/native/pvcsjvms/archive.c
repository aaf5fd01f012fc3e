/*
 * The archive file of the engine: reading and writing the block/record layout that the Java reader
 * pvcs.vm.vms.file defines (see archive.h), and the revision tree of the in-memory model.
 */
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include "archive.h"

#define SIGNATURE "Polytron VCS logfile"
#define REC_TEXT 0x7A           /* revision text of a non-tip revision (a type the reader ignores) */

/* ---- growable byte buffer ---- */

typedef struct { unsigned char *p; size_t n, cap; } buf;

static void put(buf *b, const void *data, size_t n)
{
    if (b->n + n > b->cap) {
        b->cap = (b->n + n) * 2 + 256;
        b->p = realloc(b->p, b->cap);
    }
    memcpy(b->p + b->n, data, n);
    b->n += n;
}

static void put8(buf *b, int v) { unsigned char c = (unsigned char) v; put(b, &c, 1); }
static void put16(buf *b, unsigned v) { put8(b, v >> 8); put8(b, v); }
static void put32(buf *b, unsigned long v) { put16(b, (unsigned) (v >> 16) & 0xFFFF); put16(b, (unsigned) v & 0xFFFF); }

static void put_str(buf *b, const char *s)
{
    size_t n = s != NULL ? strlen(s) : 0;
    if (n > 254)
        n = 254;
    put8(b, (int) n + 1);
    put(b, s != NULL ? s : "", n);
    put8(b, 0);
}

static void put_rev(buf *b, const char *num)
{
    int seg[VA_MAXSEG], n = va_parse(num, seg);
    put8(b, n * 2);
    for (int i = 0; i < n; i++)
        put16(b, seg[i]);
}

/* Packed local standard time, as VmsBuffer.readDate reads it. */
static void put_date(buf *b, time_t t)
{
    struct tm tm;
    tzset();
    time_t local = t - timezone;
    gmtime_r(&local, &tm);
    int year = tm.tm_year + 1900 - 1980, mon = tm.tm_mon + 1;
    if (year < 0)
        year = 0;
    put8(b, (year << 1) | (mon >> 3));
    put8(b, ((mon & 7) << 5) | tm.tm_mday);
    put8(b, (tm.tm_hour << 3) | (tm.tm_min >> 3));
    put8(b, ((tm.tm_min & 7) << 5) | (tm.tm_sec / 2));
}

/* A record: type, length (the two-word form from 0x8000 on), data. */
static void put_rec(buf *b, int type, const buf *data)
{
    put8(b, type);
    if (data->n < 0x8000) {
        put16(b, (unsigned) data->n);
    } else {
        put16(b, 0x8000 | (unsigned) (data->n >> 16));
        put16(b, (unsigned) data->n & 0xFFFF);
    }
    put(b, data->p, data->n);
}

static void rec_str(buf *b, int type, const char *s)
{
    buf d = { 0 };
    put_str(&d, s);
    put_rec(b, type, &d);
    free(d.p);
}

static void rec_raw(buf *b, int type, const void *data, size_t n)
{
    buf d = { (unsigned char *) data, n, n };
    put_rec(b, type, &d);
}

/* Ends a block: type, delta to the previous tail (0 for the first block), minus the data length. */
static void end_block(buf *file, buf *block, int type, int first)
{
    put(file, block->p, block->n);
    put8(file, type);
    put32(file, first ? 0 : (unsigned long) -(long) (block->n + 9));
    put32(file, (unsigned long) -(long) block->n);
    block->n = 0;
}

static void put_revision(buf *file, buf *blk, const vrev *r, int tip)
{
    buf d = { 0 };
    put_rev(&d, r->num);
    put_rec(blk, 0x42, &d);
    d.n = 0;
    rec_str(blk, 0x4F, r->author);
    put_date(&d, r->checkin);
    put_rec(blk, 0x44, &d);
    d.n = 0;
    put_date(&d, r->modified);
    put_rec(blk, 0x43, &d);
    d.n = 0;
    if (r->desc != NULL && *r->desc)
        rec_raw(blk, 0x45, r->desc, strlen(r->desc));
    put32(&d, r->del);
    put32(&d, r->ins);
    put32(&d, r->moved);
    put_rec(blk, 0x4D, &d);
    free(d.p);
    rec_raw(blk, tip ? 0x47 : REC_TEXT, r->text != NULL ? (void *) r->text : "", r->len);
    end_block(file, blk, tip ? 3 : 2, 0);
}

static void put_name(buf *blk, int type, const vname *v)
{
    buf d = { 0 };
    put_str(&d, v->name);
    put_rev(&d, v->rev);
    put_rec(blk, type, &d);
    free(d.p);
}

static void put_lock(buf *blk, const vlock *l)
{
    buf d = { 0 };
    put_str(&d, l->locker);
    put_rev(&d, l->rev);
    put_rec(blk, 0x52, &d);
    d.n = 0;
    put8(&d, 2);
    put_rev(&d, l->newrev);
    if (l->group != NULL && *l->group) {
        put8(&d, 3);
        put_str(&d, l->group);
    }
    put8(&d, 0xFF);
    put_rec(blk, 0x5D, &d);
    d.n = 0;
    if (l->path != NULL && *l->path) {
        for (const char *p = l->path; *p; p += strlen(p) > 254 ? 254 : strlen(p)) {
            char piece[255];
            snprintf(piece, sizeof piece, "%.254s", p);
            put8(&d, 2);
            put_str(&d, piece);
        }
    }
    if (l->desc != NULL && *l->desc) {
        put8(&d, 3);
        put_str(&d, "");
        put_str(&d, l->desc);
    }
    put8(&d, 4);
    put_date(&d, l->when);
    put8(&d, 5);
    put_rev(&d, l->newrev);
    put8(&d, 0xFF);
    put_rec(blk, 0x71, &d);
    free(d.p);
}

int va_save(const varchive *a)
{
    buf file = { 0 }, blk = { 0 }, d = { 0 };
    rec_str(&blk, 0xE1, SIGNATURE);
    rec_raw(&blk, 0x41, "\0\1", 2);
    end_block(&file, &blk, 1, 1);
    int tip = va_branch_tip(a, "1");
    for (int i = 0; i < a->nrevs; i++)
        if (i != tip)
            put_revision(&file, &blk, &a->revs[i], 0);
    if (tip >= 0)
        put_revision(&file, &blk, &a->revs[tip], 1);

    rec_str(&blk, 0x48, a->workname);
    if (a->desc != NULL && *a->desc)
        rec_raw(&blk, 0x49, a->desc, strlen(a->desc));
    rec_str(&blk, 0x55, a->creator);
    put_date(&d, a->created);
    put_rec(&blk, 0x58, &d);
    d.n = 0;
    put16(&d, a->nrevs);
    put_rec(&blk, 0x4A, &d);
    d.n = 0;
    put16(&d, a->attributes);
    put_rec(&blk, 0x50, &d);
    d.n = 0;
    if (a->reclen > 0) {
        put16(&d, a->reclen);
        put_rec(&blk, 0x5A, &d);
        d.n = 0;
    }
    if (a->access != NULL && *a->access)
        rec_str(&blk, 0x56, a->access);
    if (a->prefix != NULL)
        rec_str(&blk, 0x54, a->prefix);
    if (a->newline != NULL)
        rec_str(&blk, 0x57, a->newline);
    if (a->mask != NULL && *a->mask)
        rec_str(&blk, 0x5B, a->mask);
    for (int i = 0; i < a->nlabels; i++)
        put_name(&blk, 0x53, &a->labels[i]);
    for (int i = 0; i < a->ngroups; i++)
        put_name(&blk, 0x5E, &a->groups[i]);
    for (int i = 0; i < a->nlocks; i++)
        put_lock(&blk, &a->locks[i]);
    rec_raw(&blk, 0x40, "", 0);
    end_block(&file, &blk, 4, 0);
    free(blk.p);
    free(d.p);

    size_t n = strlen(a->path);
    char *tmp = malloc(n + 8);
    snprintf(tmp, n + 8, "%s.~tmp", a->path);
    FILE *f = fopen(tmp, "wb");
    int ok = f != NULL && fwrite(file.p, 1, file.n, f) == file.n;
    if (f != NULL && fclose(f) != 0)
        ok = 0;
    if (ok && rename(tmp, a->path) != 0)
        ok = 0;
    if (!ok) {
        int e = errno;
        unlink(tmp);
        errno = e;
    }
    free(tmp);
    free(file.p);
    return ok ? 0 : -1;
}

/* ---- reading ---- */

typedef struct { const unsigned char *p; size_t n, i; int bad; } rd;

static int get8(rd *r) { if (r->i + 1 > r->n) { r->bad = 1; return 0; } return r->p[r->i++]; }
static unsigned get16(rd *r) { unsigned h = get8(r); return (h << 8) | get8(r); }
static unsigned long get32(rd *r) { unsigned long h = get16(r); return (h << 16) | get16(r); }

static char *get_str(rd *r)
{
    size_t n = get8(r);
    if (r->bad || r->i + n > r->n) {
        r->bad = 1;
        return strdup("");
    }
    char *s = malloc(n + 1);
    memcpy(s, r->p + r->i, n);
    s[n] = 0;
    r->i += n;
    return s;
}

static char *get_rev(rd *r)
{
    int n = get8(r) / 2;
    char *s = malloc(n * 6 + 2), *q = s;
    *q = 0;
    for (int i = 0; i < n && !r->bad; i++)
        q += sprintf(q, i ? ".%u" : "%u", get16(r));
    return s;
}

static time_t get_date(rd *r)
{
    int b0 = get8(r), b1 = get8(r), b2 = get8(r), b3 = get8(r);
    struct tm tm = { 0 };
    tm.tm_year = (b0 >> 1) + 80;
    tm.tm_mon = (((b0 & 1) << 3) | (b1 >> 5)) - 1;
    tm.tm_mday = b1 & 0x1F;
    tm.tm_hour = b2 >> 3;
    tm.tm_min = ((b2 & 7) << 3) | (b3 >> 5);
    tm.tm_sec = (b3 & 0x1F) * 2;
    tzset();
    return timegm(&tm) + timezone;
}

static char *dup_n(const unsigned char *p, size_t n)
{
    char *s = malloc(n + 1);
    memcpy(s, p, n);
    s[n] = 0;
    return s;
}

static void read_lock_tags(rd *r, vlock *l, int lockr3)
{
    for (int tag = get8(r); tag != 0xFF && !r->bad; tag = get8(r)) {
        if (!lockr3 && tag == 2) {
            free(l->newrev);
            l->newrev = get_rev(r);
        } else if (!lockr3 && tag == 3) {
            free(l->group);
            l->group = get_str(r);
        } else if (lockr3 && tag == 2) {
            char *piece = get_str(r);
            size_t n = l->path != NULL ? strlen(l->path) : 0;
            l->path = realloc(l->path, n + strlen(piece) + 1);
            strcpy(l->path + n, piece);
            free(piece);
        } else if (lockr3 && tag == 3) {
            free(get_str(r));
            free(l->desc);
            l->desc = get_str(r);
        } else if (lockr3 && tag == 4) {
            l->when = get_date(r);
        } else if (lockr3 && tag == 5) {
            free(get_rev(r));
        } else {
            r->bad = 1;
        }
    }
}

/* Reads the records of one block into the model. */
static int read_block(varchive *a, const unsigned char *p, size_t n, int type)
{
    vrev rev = { 0 };
    int is_rev = type == 2 || type == 3;
    rd r = { p, n, 0, 0 };
    while (r.i < n && !r.bad) {
        int t = get8(&r);
        size_t len = get16(&r);
        if (len & 0x8000)
            len = ((len & 0x7FFF) << 16) | get16(&r);
        if (r.bad || r.i + len > n)
            return -1;
        rd f = { p + r.i, len, 0, 0 };
        r.i += len;
        if (is_rev) {
            switch (t) {
            case 0x42: rev.num = get_rev(&f); break;
            case 0x4F: rev.author = get_str(&f); break;
            case 0x44: rev.checkin = get_date(&f); break;
            case 0x43: rev.modified = get_date(&f); break;
            case 0x45: rev.desc = dup_n(f.p, len); break;
            case 0x4D: rev.del = get32(&f); rev.ins = get32(&f); rev.moved = get32(&f); break;
            case 0x47: case REC_TEXT:
                rev.text = malloc(len + 1);
                memcpy(rev.text, f.p, len);
                rev.len = len;
                break;
            }
        } else if (type == 4) {
            switch (t) {
            case 0x48: free(a->workname); a->workname = get_str(&f); break;
            case 0x49: free(a->desc); a->desc = dup_n(f.p, len); break;
            case 0x55: free(a->creator); a->creator = get_str(&f); break;
            case 0x58: a->created = get_date(&f); break;
            case 0x50: a->attributes = get16(&f); break;
            case 0x5A: a->reclen = get16(&f); break;
            case 0x56: free(a->access); a->access = get_str(&f); break;
            case 0x54: free(a->prefix); a->prefix = get_str(&f); break;
            case 0x57: free(a->newline); a->newline = get_str(&f); break;
            case 0x5B: free(a->mask); a->mask = get_str(&f); break;
            case 0x53: case 0x5E: {
                char *name = get_str(&f), *num = get_rev(&f);
                if (t == 0x53)
                    va_name_set(&a->labels, &a->nlabels, name, num);
                else
                    va_name_set(&a->groups, &a->ngroups, name, num);
                free(name);
                free(num);
                break;
            }
            case 0x52:
                a->locks = realloc(a->locks, (a->nlocks + 1) * sizeof *a->locks);
                memset(&a->locks[a->nlocks], 0, sizeof *a->locks);
                a->locks[a->nlocks].locker = get_str(&f);
                a->locks[a->nlocks].rev = get_rev(&f);
                a->nlocks++;
                break;
            case 0x5D: case 0x71:
                if (a->nlocks > 0)
                    read_lock_tags(&f, &a->locks[a->nlocks - 1], t == 0x71);
                break;
            }
        }
        if (f.bad)
            r.bad = 1;
    }
    if (is_rev && rev.num != NULL)
        va_add(a, &rev);
    free(rev.num);
    free(rev.author);
    free(rev.desc);
    free(rev.text);
    return r.bad ? -1 : 0;
}

int va_load(const char *path, varchive *a)
{
    memset(a, 0, sizeof *a);
    a->path = strdup(path);
    FILE *f = fopen(path, "rb");
    if (f == NULL)
        return -1;
    buf file = { 0 };
    unsigned char chunk[65536];
    size_t got;
    while ((got = fread(chunk, 1, sizeof chunk, f)) > 0)
        put(&file, chunk, got);
    fclose(f);

    /* the header must lead with the signature */
    int rc = -2;
    size_t sig = strlen(SIGNATURE);
    if (file.n < 4 + sig + 9 || file.p[0] != 0xE1 || memcmp(file.p + 4, SIGNATURE, sig) != 0)
        goto done;
    /* blocks from the end: each tail is type, tail delta, minus the block's data length */
    for (size_t end = file.n; end > 0;) {
        if (end < 9)
            goto done;
        rd t = { file.p + end - 9, 9, 0, 0 };
        int type = get8(&t);
        long tail = (long) (int) get32(&t), len = -(long) (int) get32(&t);
        if (len < 0 || (size_t) len > end - 9)
            goto done;
        size_t start = end - 9 - len;
        if (read_block(a, file.p + start, len, type) != 0)
            goto done;
        if (tail == 0)
            break;
        end = start;
    }
    rc = 0;
done:
    free(file.p);
    return rc;
}

void va_free(varchive *a)
{
    for (int i = 0; i < a->nrevs; i++) {
        free(a->revs[i].num);
        free(a->revs[i].author);
        free(a->revs[i].desc);
        free(a->revs[i].text);
    }
    for (int i = 0; i < a->nlabels; i++) {
        free(a->labels[i].name);
        free(a->labels[i].rev);
    }
    for (int i = 0; i < a->ngroups; i++) {
        free(a->groups[i].name);
        free(a->groups[i].rev);
    }
    while (a->nlocks > 0)
        va_lock_remove(a, 0);
    free(a->revs);
    free(a->labels);
    free(a->groups);
    free(a->locks);
    free(a->path);
    free(a->workname);
    free(a->desc);
    free(a->creator);
    free(a->access);
    free(a->prefix);
    free(a->newline);
    free(a->mask);
    memset(a, 0, sizeof *a);
}

/* ---- revision tree ---- */

int va_parse(const char *num, int *seg)
{
    int n = 0;
    for (const char *p = num; p != NULL && *p && n < VA_MAXSEG;) {
        if (*p < '0' || *p > '9')
            return 0;
        seg[n++] = (int) strtol(p, (char **) &p, 10);
        if (*p == '.')
            p++;
        else if (*p)
            return 0;
    }
    return n;
}

int va_revcmp(const char *x, const char *y)
{
    int a[VA_MAXSEG], b[VA_MAXSEG], n = va_parse(x, a), m = va_parse(y, b);
    for (int i = 0; i < n && i < m; i++)
        if (a[i] != b[i])
            return a[i] < b[i] ? -1 : 1;
    return n - m;
}

int va_find(const varchive *a, const char *num)
{
    for (int i = 0; i < a->nrevs; i++)
        if (va_revcmp(a->revs[i].num, num) == 0)
            return i;
    return -1;
}

char *va_branch_of(const char *num)
{
    char *b = strdup(num), *dot = strrchr(b, '.');
    if (dot != NULL)
        *dot = 0;
    return b;
}

int va_branch_tip(const varchive *a, const char *branch)
{
    int b[VA_MAXSEG], nb = va_parse(branch, b), tip = -1;
    for (int i = 0; i < a->nrevs; i++) {
        int s[VA_MAXSEG], n = va_parse(a->revs[i].num, s);
        if (n != nb + 1)
            continue;
        int k = nb == 1 ? 0 : nb;       /* the trunk is every revision of two segments */
        for (int j = 0; j < k; j++)
            if (s[j] != b[j])
                n = -1;
        if (n > 0 && (tip < 0 || va_revcmp(a->revs[i].num, a->revs[tip].num) > 0))
            tip = i;
    }
    return tip;
}

static int is_number(const char *s)
{
    int seg[VA_MAXSEG];
    return va_parse(s, seg) > 0;
}

int va_resolve(const varchive *a, const char *spec)
{
    if (a->nrevs == 0)
        return -3;
    if (spec == NULL || *spec == 0)
        return va_branch_tip(a, "1");
    const char *name = spec;
    if (*spec == '\\')
        name++;
    else if (is_number(spec)) {
        int seg[VA_MAXSEG], n = va_parse(spec, seg);
        return n % 2 ? va_branch_tip(a, spec) : va_find(a, spec);
    }
    int i = va_name_find(a->labels, a->nlabels, name);
    if (i >= 0)
        return va_resolve(a, a->labels[i].rev);
    i = va_name_find(a->groups, a->ngroups, name);
    if (i >= 0)
        return va_find(a, a->groups[i].rev);
    return -2;
}

char *va_next(const varchive *a, int base, int branch)
{
    char out[VA_MAXSEG * 12];
    if (base < 0)
        return strdup("1.0");
    const char *num = a->revs[base].num;
    char *line = va_branch_of(num);
    int tip = va_branch_tip(a, line);
    free(line);
    if (!branch && tip == base) {
        int seg[VA_MAXSEG], n = va_parse(num, seg);
        char *q = out;
        for (int i = 0; i < n; i++)
            q += sprintf(q, i ? ".%d" : "%d", i == n - 1 ? seg[i] + 1 : seg[i]);
        return strdup(out);
    }
    for (int k = 1;; k++) {
        snprintf(out, sizeof out, "%s.%d", num, k);
        if (va_branch_tip(a, out) < 0) {
            strcat(out, ".0");
            return strdup(out);
        }
    }
}

static char *dup_or_null(const char *s)
{
    return s != NULL ? strdup(s) : NULL;
}

int va_add(varchive *a, const vrev *r)
{
    int i = 0;
    while (i < a->nrevs && va_revcmp(a->revs[i].num, r->num) < 0)
        i++;
    a->revs = realloc(a->revs, (a->nrevs + 1) * sizeof *a->revs);
    memmove(&a->revs[i + 1], &a->revs[i], (a->nrevs - i) * sizeof *a->revs);
    a->nrevs++;
    vrev *n = &a->revs[i];
    *n = *r;
    n->num = strdup(r->num);
    n->author = dup_or_null(r->author);
    n->desc = dup_or_null(r->desc);
    n->text = malloc(r->len + 1);
    if (r->len > 0)
        memcpy(n->text, r->text, r->len);
    return i;
}

void va_delete(varchive *a, int i)
{
    free(a->revs[i].num);
    free(a->revs[i].author);
    free(a->revs[i].desc);
    free(a->revs[i].text);
    memmove(&a->revs[i], &a->revs[i + 1], (a->nrevs - i - 1) * sizeof *a->revs);
    a->nrevs--;
}

int va_name_find(const vname *v, int n, const char *name)
{
    for (int i = 0; i < n; i++)
        if (strcmp(v[i].name, name) == 0)
            return i;
    return -1;
}

void va_name_set(vname **v, int *n, const char *name, const char *rev)
{
    int i = va_name_find(*v, *n, name);
    if (i < 0) {
        *v = realloc(*v, (*n + 1) * sizeof **v);
        i = (*n)++;
        (*v)[i].name = strdup(name);
        (*v)[i].rev = NULL;
    }
    va_setstr(&(*v)[i].rev, rev);
}

void va_name_remove(vname **v, int *n, int i)
{
    free((*v)[i].name);
    free((*v)[i].rev);
    memmove(&(*v)[i], &(*v)[i + 1], (*n - i - 1) * sizeof **v);
    (*n)--;
}

int va_lock_find(const varchive *a, const char *rev, const char *user)
{
    for (int i = 0; i < a->nlocks; i++)
        if ((rev == NULL || va_revcmp(a->locks[i].rev, rev) == 0)
            && (user == NULL || strcmp(a->locks[i].locker, user) == 0))
            return i;
    return -1;
}

void va_lock_remove(varchive *a, int i)
{
    vlock *l = &a->locks[i];
    free(l->locker);
    free(l->rev);
    free(l->newrev);
    free(l->group);
    free(l->path);
    free(l->desc);
    memmove(l, l + 1, (a->nlocks - i - 1) * sizeof *l);
    a->nlocks--;
}

void va_setstr(char **field, const char *value)
{
    char *copy = dup_or_null(value);
    free(*field);
    *field = copy;
}
