#!/usr/bin/env python3
"""Rebuilds src/main/assets/db/data.7z (saa.db and location.db) from the SQL beside this file.
Needs the 7z command (Debian: p7zip-full). The build itself uses the committed data.7z."""
import os, sqlite3, subprocess, tempfile

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'db', 'data.7z')
with tempfile.TemporaryDirectory() as tmp:
    for name in ('saa', 'location'):
        db = sqlite3.connect(os.path.join(tmp, name + '.db'))
        db.executescript(open(os.path.join(here, name + '.sql'), encoding='utf-8').read())
        db.commit()
        db.execute('VACUUM')
        db.close()
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if os.path.exists(out):
        os.remove(out)
    subprocess.run(['7z', 'a', '-bd', '-mx=9', os.path.abspath(out), 'saa.db', 'location.db'],
                   cwd=tmp, check=True, stdout=subprocess.DEVNULL)
print('wrote', os.path.normpath(out), os.path.getsize(out), 'bytes')
