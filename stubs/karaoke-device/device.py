#!/usr/bin/env python3
"""Stand-in for the karaoke machine (not the real machine): speaks the app's wire format as written at the top of
src/main/java/vn/com/telremex/smartkaraoke/NetworkSocket.java, on one TCP and UDP port of this computer.

  python3 stubs/karaoke-device/device.py --port 9090 --name "KTV Room 1" --model 6 --password 1234 [--admin 0000]

It answers the scan, checks the password, keeps the machine's state (queue, playing song, pause, volume, tone, key,
tempo, melody, score, singer, dance, greeting, settings, hidden list), plays the next queued song on "next", and
sends status and playlist after each change (a YouTube song is queued under an id of its own, 90001, ...; a YouTube
download reports its progress in steps until done or cancelled). It prints each command it gets on one line
("QUEUE 101 0"), and serves its song database (built at start from src/main/assets/schema.sql, and songs.csv and
youtube.csv beside this file), lyric data (lyrics/ beside this file, else the song's first line), pictures (generated
PNGs) and recordings ("record/<index5>" of a song played while recording was on; a generated WAV).
Standard library only.
"""
import argparse
import atexit
import csv
import io
import math
import os
import shutil
import signal
import socket
import sqlite3
import struct
import sys
import tempfile
import threading
import unicodedata
import wave
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
SCHEMA = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'schema.sql')

CMD = dict(SCAN=0x01, PASSWORD=0x02, ADMIN_PASS=0x03, STATUS=0x04, PLAYLIST=0x05,
           QUEUE=0x10, QUEUE_FIRST=0x11, PLAY_NOW=0x12, DELETE=0x13, MOVE=0x14,
           PAUSE=0x20, NEXT=0x21, REPLAY=0x22, VOLUME=0x23, MUTE=0x25, TONE=0x26, KEY=0x27,
           MELODY=0x28, TEMPO=0x29, SCORE=0x2A, SINGER=0x2B, DANCE=0x2C, DEFAULT=0x2D, HOA_AM=0x2E, KHIEU_VU=0x2F,
           VIDEO=0x30, RECORD=0x31, GREETING=0x32, GREETING_ONOFF=0x33, SOUND_DATA=0x34,
           SETTING=0x40, FIRMWARE_INFO=0x41, FIRMWARE_CONFIG=0x42, FIRMWARE_UPDATE=0x43, USER_LIST=0x44,
           HIDDEN_LIST=0x45, FLOWER=0x46, LUCKY_WHEEL=0x47, DICE=0x48,
           YOUTUBE_QUEUE=0x50, YOUTUBE_DOWNLOAD=0x51, YOUTUBE_CANCEL=0x52, YOUTUBE_PROGRESS=0x53,
           FILE_REQUEST=0x60, FILE_DATA=0x61)
NAME = {v: k for k, v in CMD.items()}
# ServerStatus field order
FIELDS = ['playing', 'abc', 'media', 'paused', 'volume', 'mute', 'tone', 'key', 'melody', 'tempo', 'score', 'singer',
          'dance', 'hoa_am', 'khieu_vu', 'video', 'record', 'greeting_on', 'command_enable', 'command_medium',
          'model', 'api', 'data_hdd', 'data_disc', 'flags', 'db_size']
# the value commands: command -> state field
VALUES = dict(PAUSE='paused', VOLUME='volume', MUTE='mute', TONE='tone', KEY='key', MELODY='melody', TEMPO='tempo',
              SCORE='score', SINGER='singer', DANCE='dance', HOA_AM='hoa_am', KHIEU_VU='khieu_vu', VIDEO='video',
              RECORD='record', GREETING_ONOFF='greeting_on')
SETTING_ARGS = {1: 'name', 3: 'password', 4: 'admin'}
FLAG_FULL_API, FLAG_CAPTION_API, FLAG_USER_LIST_OFF, FLAG_DEVICE_USER = 1, 2, 4, 8
CHUNK = 60000


def frame(cmd, payload=b''):
    return struct.pack('<BH', cmd, len(payload)) + payload


def ints(*values):
    return struct.pack('<%di' % len(values), *values)


OUT_LOCK = threading.Lock()


def out(*words):
    with OUT_LOCK:  # one whole line at a time, whichever thread prints
        print(' '.join(str(w) for w in words), flush=True)


def read_exact(conn, n):
    data = b''
    while len(data) < n:
        part = conn.recv(n - len(data))
        if not part:
            raise EOFError()
        data += part
    return data


def png(name, size=64):
    """A small solid PNG whose colour comes from the name."""
    c = zlib.crc32(name.encode())
    rgb = bytes([c & 0xFF, (c >> 8) & 0xFF, (c >> 16) & 0xFF])
    raw = b''.join(b'\x00' + rgb * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


TYPES = ['Love', 'Homeland', 'Spring', 'Children', 'Youth', 'Soldiers', 'Folk', 'Pop', 'Rock', 'Bolero', 'Remix',
         'Ballad', 'Duet songs']
LANGUAGES = ['Vietnamese', 'English', 'French', 'Chinese', 'Philippine', 'Korean', 'Japanese']


def raw(text):
    """schema.sql's raw form: no accents, D-stroke as D, upper case."""
    text = text.replace('\u0111', 'd').replace('\u0110', 'D')
    return ''.join(c for c in unicodedata.normalize('NFD', text) if not unicodedata.combining(c)).upper()


def abc(text):
    return ''.join(w[0] for w in raw(text).split())


def wav(seconds=1, rate=8000):
    """A short recording: a 440 Hz tone."""
    buf = io.BytesIO()
    w = wave.open(buf, 'wb')
    w.setnchannels(1)
    w.setsampwidth(2)
    w.setframerate(rate)
    w.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * 440 * i / rate)))
                           for i in range(seconds * rate)))
    w.close()
    return buf.getvalue()


def build_database(path):
    """The song database the machine serves: schema.sql, then the catalogue of songs.csv and youtube.csv."""
    db = sqlite3.connect(path)
    with open(SCHEMA, encoding='utf-8') as f:
        db.executescript(f.read())
    db.executemany('INSERT INTO ZTYPES (Z_PK, ZNAME) VALUES (?,?)', list(enumerate(TYPES, 1)))
    db.executemany('INSERT INTO ZLANGUAGES (Z_PK, ZNAME) VALUES (?,?)', list(enumerate(LANGUAGES)))
    people = {}

    def person(table, names):
        pks = []
        for n in [n.strip() for n in names.split(';') if n.strip()]:
            if (table, n) not in people:
                people[table, n] = db.execute('INSERT INTO %s (ZNAME, ZNAMERAW, ZNAMEABC, ZCOVERID) VALUES (?,?,?,?)'
                                              % table, (n, raw(n), abc(n), len(people) + 1)).lastrowid
            pks.append(people[table, n])
        return pks

    with open(os.path.join(HERE, 'songs.csv'), encoding='utf-8', newline='') as f:
        for sort, row in enumerate(csv.DictReader(f), 1):
            cols = {k: v for k, v in row.items() if k.startswith('Z')}
            cols.update(ZNAMERAW=raw(row['ZNAME']), ZNAMEABC=abc(row['ZNAME']), ZLYRICRAW=raw(row['ZLYRIC']), ZSORT=sort)
            pk = db.execute('INSERT INTO ZSONGS (%s) VALUES (%s)' % (','.join(cols), ','.join('?' * len(cols))),
                            list(cols.values())).lastrowid
            for table, link, names in (('ZSINGERS', 'ZSONGSINGERS', row['singers']),
                                       ('ZMUSICIANS', 'ZSONGMUSICIANS', row['musicians'])):
                for at in person(table, names):
                    db.execute('INSERT INTO %s (ZSO_PK, ZAT_PK) VALUES (?,?)' % link, (pk, at))
            for t in row['types'].split(';'):
                db.execute('INSERT INTO ZSONGTYPES (ZSO_PK, ZAT_PK) VALUES (?,?)', (pk, int(t)))
    with open(os.path.join(HERE, 'youtube.csv'), encoding='utf-8', newline='') as f:
        for sort, row in enumerate(csv.DictReader(f), 1):
            row.update(ZNAMERAW=raw(row['ZNAME']), ZNAMEABC=abc(row['ZNAME']), ZLYRICRAW=raw(row['ZLYRIC']), ZSORT=sort)
            db.execute('INSERT INTO ZYOUTUBE (%s) VALUES (%s)' % (','.join(row), ','.join('?' * len(row))), list(row.values()))
    db.commit()
    songs = {}
    for row in db.execute('SELECT ZINDEX5, ZTYPE, ZLYRIC FROM ZSONGS'):
        songs[int(row[0])] = (int(row[1] or 0), row[2] or '')
    db.close()
    return songs


class Machine:
    def __init__(self, args):
        self.args = args
        self.lock = threading.Lock()
        self.clients = []
        self.queue = []            # [songID, typeABC]
        self.hidden = []
        self.recordings = set()    # song ids (index5) recorded while playing
        self.settings = {}
        self.youtube = {}          # videoId -> the song id it has in the queue (90001, 90002, ...)
        self.download = None       # (song id, threading.Event that stops it) of the running YouTube download
        self.greeting = 'Welcome\nHave fun'
        s = dict.fromkeys(FIELDS, 0)
        s.update(volume=10, tone=1, melody=8, score=1, singer=1, greeting_on=1, command_enable=0xFFFF, model=args.model,
                 api=args.api, data_hdd=args.data_hdd, data_disc=args.data_disc, flags=args.flags, media=-1)
        self.state = s
        self.dbfile = os.path.join(tempfile.mkdtemp(prefix='karaoke-device-'), 'songs.sqlite')
        self.songs = build_database(self.dbfile)
        s['db_size'] = os.path.getsize(self.dbfile)

    def status(self):
        return frame(CMD['STATUS'], ints(*[self.state[f] for f in FIELDS]) + self.greeting.encode('utf-8'))

    def playlist(self):
        return frame(CMD['PLAYLIST'], b''.join(ints(a, b) for a, b in self.queue))

    def broadcast(self, data):
        for c in list(self.clients):
            try:
                c.sendall(data)
            except OSError:
                pass

    def play(self, song_id, abc):
        self.state.update(playing=song_id, abc=abc, paused=0,
                          media=self.songs.get(song_id, (1, ''))[0] if song_id else -1)

    def handle(self, conn, cmd, p):
        """Applies one command; returns True when the state changed (status and playlist go to every client)."""
        name = NAME.get(cmd)
        n = len(p) // 4
        v = list(struct.unpack('<%di' % n, p[:n * 4]))
        text = lambda off: p[off:].decode('utf-8', 'replace')
        s = self.state
        if name is None:
            out('UNKNOWN', cmd, len(p))
            return False
        if name in ('QUEUE', 'QUEUE_FIRST', 'PLAY_NOW'):
            out(name, v[0], v[1])
            if name == 'QUEUE':
                self.queue.append([v[0], v[1]])
            elif name == 'QUEUE_FIRST':
                self.queue.insert(0, [v[0], v[1]])
            else:
                self.play(v[0], v[1])
        elif name == 'DELETE':
            out(name, *v[:3])
            if 0 <= v[0] < len(self.queue) and self.queue[v[0]] == v[1:3]:
                del self.queue[v[0]]
            elif v[1:3] in self.queue:
                self.queue.remove(v[1:3])
        elif name == 'MOVE':
            order = [[v[i], v[i + 1]] for i in range(0, n - 1, 2)]
            out(name, ' '.join('%d/%d' % tuple(x) for x in order))
            if sorted(order) == sorted(self.queue):
                self.queue = order
        elif name == 'NEXT':
            out(name)
            self.play(*(self.queue.pop(0) if self.queue else (0, 0)))
        elif name == 'REPLAY':
            out(name)
            s['paused'] = 0
        elif name == 'DEFAULT':
            out(name)
            s.update(key=0, tempo=0, melody=8, tone=1)
        elif name in VALUES:
            out(name, v[0])
            if name in ('TONE', 'SCORE') and v[0] == -1:  # a remote's button: the next value
                v[0] = (s[VALUES[name]] + 1) % 3
            elif name == 'SINGER' and v[0] == 2:
                v[0] = 1 - s['singer']
            s[VALUES[name]] = v[0]
            if name == 'RECORD' and v[0] and s['playing']:
                self.recordings.add(str(s['playing']))
        elif name == 'GREETING':
            self.greeting = text(4)
            out(name, v[0], self.greeting.replace('\n', '|'))
            s['greeting_on'] = v[0]
        elif name == 'USER_LIST':
            out(name, v[0])
            s['flags'] = (s['flags'] | FLAG_USER_LIST_OFF) if v[0] else (s['flags'] & ~FLAG_USER_LIST_OFF)
        elif name == 'SOUND_DATA':
            out(name, v[0] if v else '', p[4:].hex())
            return False
        elif name == 'SETTING':  # SettingKaraokeFragment.TYPE_*: 1 name, 2 AP password, 3 password, 4 admin
            self.settings[v[0]] = text(4)  # password, 5/6 station SSID/password, 7 open Wi-Fi, 8, 9 on/off
            out(name, v[0], text(4))
            if v[0] in SETTING_ARGS:
                setattr(self.args, SETTING_ARGS[v[0]], text(4))
            return False
        elif name == 'HIDDEN_LIST':
            self.hidden = v
            out(name, *v)
            return False
        elif name == 'ADMIN_PASS':
            ok = int(text(4) == self.args.admin)
            out(name, v[0], text(4), 'ok' if ok else 'wrong')
            conn.sendall(frame(cmd, ints(v[0], ok)))
            return False
        elif name == 'FIRMWARE_INFO':
            out(name)
            conn.sendall(frame(cmd, ints(self.args.version, 120, 3) + self.args.name.encode('utf-8')))
            return False
        elif name == 'FIRMWARE_CONFIG':
            out(name)
            conf = [self.args.name, self.settings.get(2, ''), self.args.password, self.args.admin,
                    self.settings.get(5, ''), self.settings.get(6, '')]
            mode = 1 if self.settings.get(7) == '1' else 0
            conn.sendall(frame(cmd, ints(mode) + '\n'.join(conf).encode('utf-8')))
            return False
        elif name in ('LUCKY_WHEEL', 'DICE'):
            result = int.from_bytes(os.urandom(2), 'little') % (8 if name == 'LUCKY_WHEEL' else 6) + 1
            out(name, result)
            conn.sendall(frame(cmd, ints(result)))
            return False
        elif name == 'FLOWER':
            out(name, v[0], v[1], text(8))
            return False
        elif name == 'YOUTUBE_QUEUE':
            video, _, title = text(4).partition('\n')
            out(name, v[0], video, title)
            song = [self.youtube.setdefault(video, 90001 + len(self.youtube)), 0]
            self.queue.insert(0 if v[0] else len(self.queue), song)
        elif name == 'YOUTUBE_DOWNLOAD':
            out(name, v[0], text(4))
            if self.download:
                self.download[1].set()
            self.download = (v[0], threading.Event())
            threading.Thread(target=self.download_steps, args=(conn, v[0], self.download[1]), daemon=True).start()
            return False
        elif name == 'YOUTUBE_CANCEL':
            out(name, v[0])
            if self.download and self.download[0] == v[0]:
                self.download[1].set()
            return False
        elif name == 'FILE_REQUEST':
            out(name, text(0))
            self.send_file(conn, text(0))
            return False
        else:  # FIRMWARE_UPDATE, ...
            out(name, *(v[:1] + ([text(4)] if len(p) > 4 else [])))
            return False
        return True

    def download_steps(self, conn, song_id, stop):
        """Reports a YouTube download's progress, 10 % every 0.5 s (slow enough to cancel by hand), until done or cancelled."""
        for percent in range(10, 101, 10):
            stop.wait(0.5)
            with self.lock:
                if stop.is_set():
                    return
                try:
                    conn.sendall(frame(CMD['YOUTUBE_PROGRESS'], ints(song_id, percent)))
                except OSError:
                    return

    def file_data(self, name):
        if name == 'songs.sqlite':
            with open(self.dbfile, 'rb') as f:
                return f.read()
        if name == 'HIDDENLIST':
            return ''.join('%d\n' % i for i in self.hidden).encode()
        if name.startswith('lyric/'):
            path = os.path.join(HERE, 'lyrics', os.path.basename(name) + '.txt')
            if os.path.exists(path):
                with open(path, 'rb') as f:
                    return f.read()
            song = self.songs.get(int(name[6:])) if name[6:].isdigit() else None
            return song[1].encode('utf-8') if song else None
        if name.startswith('picture/'):
            return png(name[8:])
        if name.startswith('record/') and name[7:] in self.recordings:
            return wav()
        return None

    def send_file(self, conn, name):
        data = self.file_data(name)
        n = name.encode('utf-8')
        if data is None:
            conn.sendall(frame(CMD['FILE_DATA'], ints(-1, 0, len(n)) + n))
            return
        off = 0
        while True:
            part = data[off:off + CHUNK]
            conn.sendall(frame(CMD['FILE_DATA'], ints(len(data), off, len(n)) + n + part))
            off += len(part)
            if off >= len(data):
                break

    def serve_client(self, conn, addr):
        try:
            cmd, = read_exact(conn, 1)
            length, = struct.unpack('<H', read_exact(conn, 2))
            p = read_exact(conn, length)
            if cmd != CMD['PASSWORD']:
                out('REFUSED', NAME.get(cmd, cmd))
                return
            ok = p.decode('utf-8', 'replace') == self.args.password
            out('PASSWORD', p.decode('utf-8', 'replace'), 'ok' if ok else 'wrong')
            conn.sendall(frame(CMD['PASSWORD'], ints(int(ok)) + self.args.name.encode('utf-8')))
            if not ok:
                return
            with self.lock:
                self.clients.append(conn)
                conn.sendall(self.status() + self.playlist())
            while True:
                cmd, = read_exact(conn, 1)
                length, = struct.unpack('<H', read_exact(conn, 2))
                p = read_exact(conn, length)
                with self.lock:
                    try:
                        changed = self.handle(conn, cmd, p)
                    except (struct.error, IndexError, ValueError):
                        out('BAD', NAME.get(cmd, cmd), p.hex())
                        changed = False
                    if changed:
                        self.broadcast(self.status() + self.playlist())
        except (EOFError, OSError):
            pass
        finally:
            with self.lock:
                if conn in self.clients:
                    self.clients.remove(conn)
            conn.close()
            out('CLOSED', addr[0])

    def serve_scan(self, udp):
        while True:
            data, addr = udp.recvfrom(65535)
            if len(data) >= 3 and data[0] == CMD['SCAN'] and struct.unpack('<H', data[1:3])[0] == len(data) - 3:
                out('SCAN', addr[0])
                udp.sendto(frame(CMD['SCAN'], ints(self.args.model) + self.args.name.encode('utf-8')), addr)


def main():
    ap = argparse.ArgumentParser(description='Stand-in for the karaoke machine')
    ap.add_argument('--port', type=int, default=9090)
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--name', default='KTV Stand-in')
    ap.add_argument('--model', type=int, default=6, help='MyApplication.TELREMEX_* code')
    ap.add_argument('--password', default='1234')
    ap.add_argument('--admin', default='0000', help='admin password')
    ap.add_argument('--api', type=int, default=41, help='API version (MyApplication.intSvrCode)')
    ap.add_argument('--flags', type=int, default=0, help='ServerStatus FLAG_* bits')
    ap.add_argument('--data-hdd', type=int, default=3103)
    ap.add_argument('--data-disc', type=int, default=6265)
    ap.add_argument('--version', type=int, default=215, help='firmware version in hundredths')
    args = ap.parse_args()
    machine = Machine(args)
    atexit.register(shutil.rmtree, os.path.dirname(machine.dbfile), True)
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    udp.bind((args.host, args.port))
    threading.Thread(target=machine.serve_scan, args=(udp,), daemon=True).start()
    srv = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    srv.bind((args.host, args.port))
    srv.listen(5)
    out('READY', args.port, args.name, 'model', args.model, 'songs', len(machine.songs), 'bytes', machine.state['db_size'])
    try:
        while True:
            conn, addr = srv.accept()
            threading.Thread(target=machine.serve_client, args=(conn, addr), daemon=True).start()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
