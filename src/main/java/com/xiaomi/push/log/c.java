/*
 * Runs a two-step task for the outer b. b() fills a from the stored days and dates into an
 * external .logcache folder, and c() queues a new outer c holding the tag, content, file and flag,
 * only if that file exists.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    final b j;
    final int d;
    File a;
    final Date e;
    final Date f;
    final String g;
    final String h;
    final boolean i;

    c(b outer, int days, Date startTime, Date endTime, String tag, String content, boolean immediate) {
        // Binds this inner subclass to the outer instance before the fields capture the arguments.
        outer.super();
        this.j = outer;
        this.d = days;
        this.e = startTime;
        this.f = endTime;
        this.g = tag;
        this.h = content;
        this.i = immediate;
    }

    @Override
    public void b() {
        // When this check fails, a stays null and c() queues nothing.
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File file = new File(j.b_3.getExternalFilesDir((String) null) + "/.logcache");
                file.mkdirs();
                if (file.isDirectory()) {
                    a_2 archiver = new a_2();
                    archiver.a(d);
                    a = archiver.a(j.b_3, e, f, file);
                }
            } catch (NullPointerException ignored) {
            }
        }

    }

    @Override
    public void c() {
        if (a != null && a.exists()) {
            // A missing or never-created file is skipped.
            j.a.add(j.new c(g, h, a, i));
        }
        // Runs with 0 whether or not anything was queued.
        b.access$4000(j, 0L);
    }
}
