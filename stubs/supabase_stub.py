#!/usr/bin/env python3
"""Local stand-in for Supabase auth (GoTrue) + PostgREST, used by the tests and the start command.
NOT Supabase: in-memory rows, no schema/RLS/storage, only what the ValreRel app calls, in the wire
format supabase-kt 3.7.0 uses. Only the plans (planos.json) are seeded.
Run: python3 stubs/supabase_stub.py [--port N]   (127.0.0.1, default 54321, 0 = a free port)
Import: srv = make_server(0); threading.Thread(target=srv.serve_forever).start(); srv.server_port"""
import argparse, hmac, json, os, secrets, threading, time, uuid
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

TABLES = ("empresas", "usuarios", "moradores", "funcionarios", "encomendas", "recibos_entrega",
          "planos", "assinaturas", "pagamentos")
RESERVED = ("select", "order", "limit", "columns")
TTL = 3600


def pg(status, code, msg, details=None):  # PostgREST error body
    return status, {"code": code, "details": details, "hint": None, "message": msg}


def gotrue(status, code, msg, **extra):  # GoTrue error body; supabase-kt reads error_code + msg
    return status, {"code": status, "error_code": code, "msg": msg, **extra}


class State:
    def __init__(self):
        self.lock, self.last = threading.Lock(), datetime.now(timezone.utc)
        self.rows = {t: [] for t in TABLES}
        self.users, self.pw, self.tokens, self.sessions = {}, {}, {}, {}  # by email; token->sid; sid->email
        with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "planos.json"), encoding="utf-8") as f:
            self.insert("planos", json.load(f))

    def stamp(self):  # strictly increasing, so order=created_at.desc is stable
        self.last = max(datetime.now(timezone.utc), self.last + timedelta(microseconds=1))
        return self.last.strftime("%Y-%m-%dT%H:%M:%S.%f+00:00")

    def insert(self, table, items):
        ids = {r["id"] for r in self.rows[table]}
        for it in items:
            if it.get("id") in ids:
                return pg(409, "23505", f'duplicate key value violates unique constraint "{table}_pkey"',
                          f"Key (id)=({it['id']}) already exists.")
            if it.get("id") is not None: ids.add(it["id"])
        new = [{**it, "id": it.get("id") or str(uuid.uuid4()), "created_at": it.get("created_at") or self.stamp()}
               for it in items]
        self.rows[table] += new
        return 201, new

    def session(self, email, sid=None):  # opaque tokens: supabase-kt 3.7.0 never decodes them at sign-in
        sid, access, refresh = sid or str(uuid.uuid4()), secrets.token_urlsafe(32), secrets.token_urlsafe(18)
        self.tokens[access], self.tokens[refresh], self.sessions[sid] = sid, sid, email
        return 200, {"access_token": access, "token_type": "bearer", "expires_in": TTL,
                     "expires_at": int(time.time()) + TTL, "refresh_token": refresh, "user": dict(self.users[email])}


def auth(st, method, path, q, body, bearer):
    body = body if isinstance(body, dict) else {}
    email, password = str(body.get("email") or "").strip().lower(), str(body.get("password") or "")
    if (method, path) == ("POST", "signup"):
        if len(password) < 6:
            return gotrue(422, "weak_password", "Password should be at least 6 characters.",
                          weak_password={"reasons": ["length"]})
        if email in st.users: return gotrue(422, "user_already_exists", "User already registered")
        uid, t = str(uuid.uuid4()), st.stamp()
        st.pw[email], st.users[email] = password, {
            "id": uid, "aud": "authenticated", "role": "authenticated", "email": email, "email_confirmed_at": t,
            "last_sign_in_at": t, "created_at": t, "updated_at": t,
            "app_metadata": {"provider": "email", "providers": ["email"]},
            "user_metadata": body["data"] if isinstance(body.get("data"), dict) else {}}
        return st.session(email)  # e-mail autoconfirm, as a local `supabase start`: sign-up returns a session
    if (method, path) == ("POST", "token") and q.get("grant_type") == "password":
        user = st.users.get(email)
        if not user or not hmac.compare_digest(st.pw[email], password):
            return gotrue(400, "invalid_credentials", "Invalid login credentials")
        user["last_sign_in_at"] = user["updated_at"] = st.stamp()
        return st.session(email)
    if (method, path) == ("POST", "token") and q.get("grant_type") == "refresh_token":
        sid = st.tokens.pop(str(body.get("refresh_token")), None)
        if sid not in st.sessions: return gotrue(400, "refresh_token_not_found", "Invalid Refresh Token")
        return st.session(st.sessions[sid], sid)
    if (method, path) == ("POST", "logout"):  # signOut() sends ?scope=local: end this session only
        sid = st.tokens.get(bearer[7:])  # "Bearer <access_token>"
        if st.sessions.pop(sid, None) is None: return gotrue(403, "bad_jwt", "invalid JWT")
        st.tokens = {t: s for t, s in st.tokens.items() if s != sid}
        return 204, None
    return gotrue(404, "not_found", "Not Found")


def norm(v):  # filter values arrive as text: compare as text, JSON true/false as "true"/"false"
    if isinstance(v, bool): return "true" if v else "false"
    if isinstance(v, float) and v.is_integer(): return str(int(v))
    return v if isinstance(v, str) else json.dumps(v)


def order_key(col):  # numbers by value, the rest as text; nulls sort last (so first for desc, as PostgreSQL)
    return lambda r: (1,) if r.get(col) is None else \
        (0, 0, r[col]) if isinstance(r[col], (int, float)) else (0, 1, norm(r[col]))


def project(rows, select):
    cols = [c.strip() for c in (select or "*").split(",") if c.strip()]
    return [dict(r) if "*" in cols else {c: r.get(c) for c in cols} for r in rows]


def rest(st, method, table, q, body, prefer):
    if table not in TABLES:
        return pg(404, "PGRST205", f"Could not find the table 'public.{table}' in the schema cache")
    opts, filters = {k: v for k, v in q if k in RESERVED}, [(k, v) for k, v in q if k not in RESERVED]
    for k, v in filters:
        if not v.startswith("eq."): return pg(400, "PGRST100", f'"failed to parse filter ({v})"', "stub: eq. only")
    rows = [r for r in st.rows[table] if all(r.get(c) is not None and norm(r[c]) == v[3:] for c, v in filters)]
    represent = "return=representation" in ",".join(prefer).replace(" ", "")
    if method == "GET":
        for term in reversed([t for t in opts.get("order", "").split(",") if t]):
            col, *mods = term.split(".")
            rows.sort(key=order_key(col), reverse="desc" in mods)
        if not opts.get("limit", "0").isdigit(): return pg(400, "PGRST100", "limit must be a number")
        return 200, project(rows[:int(opts["limit"])] if "limit" in opts else rows, opts.get("select"))
    if method == "POST":
        items = body if isinstance(body, list) else [body]
        if not all(isinstance(i, dict) for i in items): return pg(400, "PGRST102", "Empty or invalid json")
        code, new = st.insert(table, items)
        return (201, project(new, opts.get("select")) if represent else None) if code == 201 else (code, new)
    if not filters: return pg(400, "21000", "UPDATE requires a WHERE clause")  # PATCH
    if not isinstance(body, dict): return pg(400, "PGRST102", "Empty or invalid json")
    for r in rows: r.update(body)
    return (200, project(rows, opts.get("select"))) if represent else (204, None)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args): pass

    def route(self, method):
        url, st = urlsplit(self.path), self.server.state
        q, path = parse_qsl(url.query, keep_blank_values=True), url.path.rstrip("/")
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw) if raw.strip() else None
        except ValueError:  # both supabase-kt error parsers read "message"
            status, obj = pg(400, "PGRST102", "Empty or invalid json")
        else:
            with st.lock:
                if path.startswith("/auth/v1/"):
                    status, obj = auth(st, method, path[9:], dict(q), body, self.headers.get("Authorization", ""))
                elif path.startswith("/rest/v1/"):
                    status, obj = rest(st, method, path[9:], q, body, self.headers.get_all("Prefer") or [])
                else:
                    status, obj = 404, {"message": "no Route matched with those values"}
        data = b"" if obj is None else json.dumps(obj).encode()
        self.send_response(status)
        if obj is not None: self.send_header("Content-Type", "application/json; charset=utf-8")
        if status != 204: self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self): self.route("GET")
    def do_POST(self): self.route("POST")
    def do_PATCH(self): self.route("PATCH")


def make_server(port=54321, host="127.0.0.1"):
    srv = ThreadingHTTPServer((host, port), Handler)
    srv.daemon_threads, srv.state = True, State()
    return srv


def main():
    ap = argparse.ArgumentParser(description="Local Supabase stand-in (not Supabase)")
    ap.add_argument("--port", type=int, default=54321)
    srv = make_server(ap.parse_args().port)
    print(f"supabase-stub listening on http://127.0.0.1:{srv.server_port}", flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:  # Ctrl-C: stop quietly
        pass


if __name__ == "__main__":
    main()
