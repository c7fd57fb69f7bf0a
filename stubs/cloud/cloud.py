#!/usr/bin/env python3
"""Stand-in for the web services the app calls (update server, firmware, lyric packs, search).

Not the real service: one small HTTP server (standard library only) for runs and tests on this
machine. Usage: python3 cloud.py PORT [FILES_DIR]
Files are served from FILES_DIR (default: files/ beside this script) by the request path, e.g.
GET /firmware/KarConnect/check_update.xml -> files/firmware/KarConnect/check_update.xml.
Other services are added to ROUTES (path prefix -> handler); the longest matching prefix wins.
A handler takes (request, path, query) and returns (status, content_type, body_bytes).
"""
import json
import mimetypes
import os
import struct
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

FILES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")


def serve_file(request, path, query):
    full = os.path.normpath(os.path.join(FILES, unquote(path).lstrip("/")))
    if not full.startswith(FILES) or not os.path.isfile(full):
        return 404, "text/plain", b"not found\n"
    with open(full, "rb") as f:
        body = f.read()
    return 200, mimetypes.guess_type(full)[0] or "application/octet-stream", body


def search_tracks(request, path, query):
    """SoundCloud search: the tracks of files/soundcloud.json whose title or uploader holds every word of q,
    paged by limit and offset; "{base}" in the catalogue becomes this server's address."""
    with open(os.path.join(FILES, "soundcloud.json"), encoding="utf-8") as f:
        tracks = json.load(f)["collection"]
    words = query.get("q", [""])[0].lower().split()
    found = [t for t in tracks if words and all(w in (t["title"] + " " + t["user"]["username"]).lower() for w in words)]
    offset, limit = int(query.get("offset", ["0"])[0]), int(query.get("limit", ["20"])[0])
    body = json.dumps({"collection": found[offset:offset + limit], "total_results": len(found)}, ensure_ascii=False)
    return 200, "application/json", body.replace("{base}", "http://" + request.headers.get("Host", "")).encode("utf-8")


def lyric_pack_bytes(pack_id):
    """files/lyric/<id>.txt (blocks of a song code line and its lyric lines, a blank line between) as a lyric pack:
    header (magic, count, info table offset, pinyin offset, lyric offset; int32 little-endian), 16-byte records
    (song code, pinyin offset, lyric offset from the lyric area, length), then the UTF-8 lyrics."""
    with open(os.path.join(FILES, "lyric", pack_id + ".txt"), encoding="utf-8") as f:
        blocks = [b.strip().split("\n", 1) for b in f.read().split("\n\n") if b.strip()]
    records, data = b"", b""
    for code, lyric in blocks:
        text = lyric.encode("utf-8")
        records += struct.pack("<4i", int(code), 0, len(data), len(text))
        data += text
    table = 20
    return struct.pack("<4s4i", b"LYRC", len(blocks), table, 0, table + len(records)) + records + data


def lyric(request, path, query):
    """Lyric packs: /lyric/list.txt is files/lyric/packs.txt ("lang|id|name|nameEnglish") with each pack's size
    added; /lyric/<id>.bin is the pack built from files/lyric/<id>.txt."""
    name = os.path.basename(unquote(path))
    if name == "list.txt":
        with open(os.path.join(FILES, "lyric", "packs.txt"), encoding="utf-8") as f:
            lines = [l.strip() for l in f if l.strip()]
        body = "".join("%s|%d\n" % (l, len(lyric_pack_bytes(l.split("|")[1]))) for l in lines)
        return 200, "text/plain; charset=utf-8", body.encode("utf-8")
    if name.endswith(".bin") and os.path.isfile(os.path.join(FILES, "lyric", name[:-4] + ".txt")):
        return 200, "application/octet-stream", lyric_pack_bytes(name[:-4])
    return 404, "text/plain", b"not found\n"


ROUTES = {"/": serve_file, "/search/tracks": search_tracks, "/lyric/": lyric}


class Handler(BaseHTTPRequestHandler):
    def answer(self, send_body):
        url = urlsplit(self.path)
        prefix = max((p for p in ROUTES if url.path.startswith(p)), key=len)
        status, ctype, body = ROUTES[prefix](self, url.path, parse_qs(url.query))
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if send_body:
            self.wfile.write(body)

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def log_message(self, fmt, *args):
        sys.stdout.write("cloud: %s %s\n" % (self.command, self.path))
        sys.stdout.flush()


if __name__ == "__main__":
    if len(sys.argv) > 2:
        FILES = os.path.abspath(sys.argv[2])
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("cloud: listening on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
