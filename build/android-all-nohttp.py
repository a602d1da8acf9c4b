#!/usr/bin/env python3
"""android-all holds 22 old org.apache.http classes (conn.ssl, conn.scheme, params) that
Robolectric's sandbox loads before those of httpclient 4.5.14, so Apache HttpClient fails in tests
(NoSuchFieldError INSTANCE, IncompatibleClassChangeError). This writes, once per build dir, a copy
of android-all without them and a robolectric-deps.properties naming it; surefire puts the copy on
the class path in place of android-all and hands the properties file to Robolectric.
Usage: android-all-nohttp.py <android-all jar> <output dir>"""
import os, sys, zipfile

src, out = sys.argv[1], sys.argv[2]
props = os.path.join(out, 'deps.properties')
if not os.path.exists(props):
    os.makedirs(out, exist_ok=True)
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(os.path.join(out, 'android-all.jar'), 'w') as zout:
        for entry in zin.infolist():
            if not entry.filename.startswith('org/apache/http/'):
                zout.writestr(entry, zin.read(entry.filename), zipfile.ZIP_DEFLATED, 1)
    version = os.path.basename(src)[len('android-all-'):-len('.jar')]
    with open(props, 'w') as f:
        f.write('org.robolectric\\:android-all\\:%s=android-all.jar\n' % version)
