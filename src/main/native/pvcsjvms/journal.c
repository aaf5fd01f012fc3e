/*
 * The journal of archive actions: one line per action in the journal file that the configuration
 * names (Journal directive, item 44; "journal.vcs" when it names none), beside the archive for a
 * relative name, in the named folder for a folder. A line is
 * "<yyyy/mm/dd hh:mm:ss>\t<user>\t<action>\t<archive>\t<revision>\t<text>".
 * PvcsListJournal copies the lines that pass the report's filters into the report file.
 */
#define _GNU_SOURCE
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#include "pvcsjvms.h"
#include "config.h"

#define DATE_FMT "%Y/%m/%d %H:%M:%S"

void vms_journal_append(const char *archive, const char *rev, const char *user, const char *action,
                        const char *text)
{
    char *name = vms_cfg_journal(), path[4096], date[32];
    struct stat st;
    if (name == NULL)
        return;
    const char *slash = strrchr(archive, '/');
    if (name[0] == '/' && stat(name, &st) == 0 && S_ISDIR(st.st_mode))
        snprintf(path, sizeof path, "%s/journal.vcs", name);
    else if (name[0] != '/' && slash != NULL)
        snprintf(path, sizeof path, "%.*s/%s", (int) (slash - archive), archive, name);
    else
        snprintf(path, sizeof path, "%s", name);
    free(name);
    FILE *f = fopen(path, "a");
    if (f == NULL)
        return;
    time_t now = time(NULL);
    strftime(date, sizeof date, DATE_FMT, localtime(&now));
    fprintf(f, "%s\t%s\t%s\t%s\t%s\t", date, user ? user : "", action, archive, rev ? rev : "");
    for (const char *p = text ? text : ""; *p; p++)
        fputc(*p == '\n' || *p == '\r' || *p == '\t' ? ' ' : *p, f);
    fputc('\n', f);
    fclose(f);
}

/* A date written in the configuration's date format (item 79: day, month and year fields in its
 * order, then hours, minutes, seconds); (time_t) -1 when it has no date. */
static time_t parse_date(const char *s)
{
    char *fmt = vms_cfg_string(79), order[3];
    int n = 0, v[6] = { 0 }, nv = 0;
    for (const char *p = fmt ? fmt : "mdy"; *p && n < 3; p++) {
        char c = tolower((unsigned char) *p);
        if ((c == 'd' || c == 'm' || c == 'y') && memchr(order, c, n) == NULL)
            order[n++] = c;
    }
    free(fmt);
    for (const char *p = s; *p && nv < 6; ) {
        if (isdigit((unsigned char) *p))
            v[nv++] = (int) strtol(p, (char **) &p, 10);
        else
            p++;
    }
    if (n < 3 || nv < 3)
        return (time_t) -1;
    struct tm tm = { .tm_hour = v[3], .tm_min = v[4], .tm_sec = v[5], .tm_isdst = -1 };
    for (int i = 0; i < 3; i++) {
        if (order[i] == 'd')
            tm.tm_mday = v[i];
        else if (order[i] == 'm')
            tm.tm_mon = v[i] - 1;
        else
            tm.tm_year = v[i] < 70 ? v[i] + 100 : v[i] < 100 ? v[i] : v[i] - 1900;
    }
    return mktime(&tm);
}

/* Whether s is in the list (an empty list passes everything); archives also match by leaf. */
static int listed(char **list, const char *s, int leaf)
{
    if (*list == NULL)
        return 1;
    const char *l = strrchr(s, '/');
    for (; *list != NULL; list++)
        if (strcasecmp(*list, s) == 0 || (leaf && l != NULL && strcasecmp(*list, l + 1) == 0))
            return 1;
    return 0;
}

JNIEXPORT void JNICALL Java_pvcs_vm_vms_Journal_PvcsListJournal(JNIEnv *env, jclass self, jstring jjournal, jstring jdates,
                                                                jobject includes, jobject users, jobject ops,
                                                                jstring jout, jobject flags)
{
    char *journal = vms_cstr(env, jjournal), *dates = vms_cstr(env, jdates), *out = vms_cstr(env, jout);
    char **archives = vms_vector_strings(env, includes, NULL), **who = vms_vector_strings(env, users, NULL);
    char **what = vms_vector_strings(env, ops, NULL), *line = NULL;
    time_t from = (time_t) -1, to = (time_t) -1;
    size_t cap = 0;
    FILE *in = NULL, *rep = NULL;
    if (dates != NULL) {
        char *star = strchr(dates, '*');
        if (star != NULL)
            *star = 0, to = parse_date(star + 1);
        from = parse_date(dates);
    }
    if (from != (time_t) -1 && to != (time_t) -1 && to < from)
        pvcsjvms_throw(env, PARAM "VmInvalidDateException", dates + strlen(dates) + 1);   /* the end date */
    else if (journal == NULL || out == NULL)
        pvcsjvms_throw(env, PARAM "VmInvalidParameterException", journal == NULL ? "journalFile" : "reportFile");
    else if ((in = fopen(journal, "r")) == NULL)
        (*env)->Throw(env, vms_new(env, PARAM "VmJournalNotFoundException", "()V"));
    else if ((rep = fopen(out, VMS_FLAG(vms_flags(env, flags), 0) ? "a" : "w")) == NULL)
        pvcsjvms_throw(env, PARAM "VmInvalidRedirectionSpecificationException", out);
    while (rep != NULL && getline(&line, &cap, in) >= 0) {
        char *f[6] = { 0 }, *p = line, *copy = strdup(line);
        int n = 0;
        while (n < 6 && (f[n] = strsep(&p, "\t\n")) != NULL)
            n++;
        struct tm tm = { .tm_isdst = -1 };
        if (n < 6 || strptime(f[0], DATE_FMT, &tm) == NULL) {
            free(copy);
            pvcsjvms_throw(env, PARAM "VmCorruptJournalException", journal);
            break;
        }
        time_t t = mktime(&tm);
        if (listed(archives, f[3], 1) && listed(who, f[1], 0) && listed(what, f[2], 0)
            && (from == (time_t) -1 || t >= from) && (to == (time_t) -1 || t <= to))
            fputs(copy, rep);
        free(copy);
    }
    if (in != NULL)
        fclose(in);
    if (rep != NULL)
        fclose(rep);
    free(line);
    free(journal);
    free(dates);
    free(out);
    vms_free_strings(archives);
    vms_free_strings(who);
    vms_free_strings(what);
}
