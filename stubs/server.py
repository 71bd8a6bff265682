#!/usr/bin/env python3
"""Stand-in for the launcher's servers (its own API behind utils.ApiUrls, and the weather query
service that data.WeatherManager calls), which can't be had here.

    python3 stubs/server.py PORT

Every answer is computed from the request and the files in stubs/data: themes.json (theme
packages, built here as zips), wallpapers.json (wallpaper categories), cities.json (city list,
places and climate for the weather), app.json (latest version, promoted apps, settings). Images
are solid-colour PNGs made here. Likes, downloads, feedback and reports live in memory only.
Python 3 standard library only.
"""
import datetime
import html
import io
import json
import math
import os
import random
import re
import sqlite3
import struct
import sys
import tempfile
import threading
import zipfile
import zlib
from functools import lru_cache
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


THEME_DATA = load('themes.json')
THEMES = THEME_DATA['themes']
CATEGORIES = load('wallpapers.json')
CITIES = load('cities.json')
APP = load('app.json')
PAGE_SIZE = 10

lock = threading.Lock()
counts = {t['id']: {'like': t['like'], 'download': t['download']} for t in THEMES}
feedback = {}      # deviceId -> [{status, feedback_content, reply_content}]
reports = {}       # report kind -> number received


# ---- images -------------------------------------------------------------------------------

def rgba(hex_color):
    s = hex_color.lstrip('#') + 'ff'
    return bytes(int(s[i:i + 2], 16) for i in (0, 2, 4, 6))


@lru_cache(maxsize=256)
def png(w, h, bg, rects=(), shape='rect'):
    """A w x h PNG filled with bg, with solid rects (x0, y0, x1, y1, colour) drawn on it.
    shape 'circle' or 'round' leaves the outside of that shape transparent."""
    clear, rad = b'\0\0\0\0', min(w, h) / 5.0
    base = rgba(bg) * w
    raw = bytearray()
    for y in range(h):
        row = bytearray(base)
        for x0, y0, x1, y1, c in rects:
            if y0 <= y < y1:
                row[x0 * 4:x1 * 4] = rgba(c) * (x1 - x0)
        if shape != 'rect':
            cy = y + 0.5
            for x in range(w):
                cx = x + 0.5
                if shape == 'circle':
                    inside = (cx - w / 2) ** 2 + (cy - h / 2) ** 2 <= (min(w, h) / 2) ** 2
                else:
                    dx = max(rad - cx, 0, cx - (w - rad))
                    dy = max(rad - cy, 0, cy - (h - rad))
                    inside = dx * dx + dy * dy <= rad * rad
                if not inside:
                    row[x * 4:x * 4 + 4] = clear
        raw += b'\0' + row

    def chunk(kind, data):
        return (struct.pack('>I', len(data)) + kind + data
                + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


def home_screen(theme, w, h, rows=5, dock=True):
    """A picture of the theme's home screen: its wallpaper with a grid of its icon colours."""
    pal, cell = theme['palette'], w // 4
    size = cell * 3 // 5
    rects = []
    for i in range(4 * rows):
        x, y = (i % 4) * cell + (cell - size) // 2, (i // 4) * cell + cell // 3
        rects.append((x, y, x + size, y + size, pal[i % len(pal)]))
    if dock:
        rects.append((0, h - cell, w, h, theme['widget']['touch_panel_color']))
    return png(w, h, theme['wallpaper'], tuple(rects))


# ---- themes -------------------------------------------------------------------------------

def theme_by_id(theme_id):
    return next((t for t in THEMES if t['id'] == theme_id), None)


def build_zip(theme, size_text):
    """The theme package as data.Theme unpacks it; each folder's entry comes before its files."""
    stamp = tuple(int(p) for p in theme['added'].split('-')) + (0, 0, 0)

    out = io.BytesIO()
    with zipfile.ZipFile(out, 'w') as z:
        def put(name, data):
            z.writestr(zipfile.ZipInfo(name, stamp), data)
        info = {'name': theme['name'], 'size': size_text, 'version': theme['version'],
                'description': theme['describe']}
        put('themeInfo.xml', json.dumps(info))
        put('widgetInfo.xml', json.dumps(theme['widget']))
        put('pic.jpg', home_screen(theme, 360, 640))
        for n, (w, h) in enumerate([(480, 800), (720, 1280), (1080, 1920)], 1):
            put('wallpaper%d.jpg' % n, png(w, h, theme['wallpaper']))
        put('icons/', b'')
        pal, common = theme['palette'], theme['widget']['touch_panel_color']
        for i, name in enumerate(THEME_DATA['icons']):
            color = common if name == 'app_common_bg' else pal[i % len(pal)]
            put('icons/%s.png' % name, png(144, 144, color, (), theme['shape']))
        put('screenshots/', b'')
        for n in (1, 2):
            put('screenshots/%d.png' % n, home_screen(theme, 360, 640, rows=3 + n))
    return out.getvalue()


@lru_cache(maxsize=None)
def theme_zip(theme_id):
    """(size text, zip): the size that themeInfo.xml and the theme list show is the zip's own."""
    theme = theme_by_id(theme_id)
    size = '%.1fKB' % (len(build_zip(theme, '')) / 1024.0)
    return size, build_zip(theme, size)


# ---- weather ------------------------------------------------------------------------------

CONDITIONS = {32: 'Sunny', 31: 'Clear', 30: 'Partly Cloudy', 29: 'Partly Cloudy',
              28: 'Mostly Cloudy', 11: 'Showers', 16: 'Snow', 4: 'Thunderstorms'}


def find_city(name, country):
    for c in CITIES:
        if c['city'].lower() == name.strip().lower() and c['country'].lower() == country.strip().lower():
            return c
    return None


def normal(city, key, day):
    """The climate normal of a day, interpolated between the mid-month values."""
    mid = datetime.date(day.year, day.month, 15)
    step = 1 if day >= mid else -1
    other = (day.month - 1 + step) % 12
    frac = abs((day - mid).days) / 30.0
    return city[key][day.month - 1] * (1 - frac) + city[key][other] * frac


def day_weather(city, day):
    """One day's weather for the city, the same for every request about that day."""
    rnd = random.Random(zlib.crc32(('%s|%s' % (city['city'], day.isoformat())).encode()))
    high = int(round(normal(city, 'high', day))) + rnd.randint(-5, 5)
    low = min(int(round(normal(city, 'low', day))) + rnd.randint(-4, 4), high - 3)
    if rnd.random() < normal(city, 'wet', day) / 30.0:
        code = 16 if high <= 34 else 4 if high > 80 and rnd.random() < 0.4 else 11
    else:
        code = rnd.choice((32, 32, 30, 30, 28))
    return {'high': high, 'low': low, 'code': code, 'wind': rnd.randrange(360),
            'speed': rnd.randint(4, 30), 'humidity': min(98, city['humidity'] + rnd.randint(-10, 10)
                                                         + (15 if code in (4, 11, 16) else 0))}


def clock(hours):
    hours %= 24
    h, m = int(hours), int(round((hours % 1) * 60)) % 60
    return '%d:%02d %s' % ((h % 12) or 12, m, 'am' if h < 12 else 'pm')


def weather(city, now_utc):
    """The weather-query answer for a known city, at the city's solar time."""
    local = now_utc + datetime.timedelta(hours=city['lon'] / 15.0)
    today = local.date()
    days = [today + datetime.timedelta(days=i) for i in range(10)]
    forecast = [dict(day_weather(city, d), date=d) for d in days]
    now = forecast[0]
    hour = local.hour + local.minute / 60.0
    # Coldest at 5:00, warmest at 15:00.
    if 5 <= hour <= 15:
        warmth = (1 - math.cos(math.pi * (hour - 5) / 10)) / 2
    else:
        warmth = (1 + math.cos(math.pi * ((hour - 15) % 24) / 14)) / 2
    temp = now['low'] + (now['high'] - now['low']) * warmth
    decl = 23.44 * math.sin(2 * math.pi * (284 + today.timetuple().tm_yday) / 365)
    cos_w = -math.tan(math.radians(city['lat'])) * math.tan(math.radians(decl))
    half_day = math.degrees(math.acos(max(-1.0, min(1.0, cos_w)))) / 15
    code = now['code']
    if not 12 - half_day <= hour <= 12 + half_day and code in (32, 30):
        code -= 1
    return {'query': {'count': 1, 'created': now_utc.strftime('%Y-%m-%dT%H:%M:%SZ'), 'lang': 'en-US', 'results': {
        'channel': {
            'units': {'temperature': 'F', 'distance': 'km', 'speed': 'km/h'},
            'location': {'city': city['city'], 'country': city['country']},
            'wind': {'direction': str(now['wind']), 'speed': str(now['speed'])},
            'atmosphere': {'humidity': str(now['humidity']),
                           'visibility': '8.0' if now['code'] in (4, 11, 16) else '16.1'},
            'astronomy': {'sunrise': clock(12 - half_day), 'sunset': clock(12 + half_day)},
            'item': {
                'condition': {'temp': str(int(round(temp))), 'code': str(code), 'text': CONDITIONS[code]},
                'forecast': [{'code': str(f['code']), 'day': f['date'].strftime('%a'),
                              'date': f['date'].strftime('%d %b %Y'), 'high': str(f['high']),
                              'low': str(f['low']), 'text': CONDITIONS[f['code']]} for f in forecast]}}}}}


# ---- cities -------------------------------------------------------------------------------

@lru_cache(maxsize=None)
def city_db():
    """The SQLite file that data.CityDatabase searches: table city_country(id, city, country)."""
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, 'citys.db')
        db = sqlite3.connect(path)
        db.execute('CREATE TABLE android_metadata (locale TEXT)')
        db.execute("INSERT INTO android_metadata VALUES ('en_US')")
        db.execute('CREATE TABLE city_country (id INTEGER PRIMARY KEY, city TEXT, country TEXT)')
        db.executemany('INSERT INTO city_country VALUES (?, ?, ?)',
                       [(i, c['city'], c['country']) for i, c in enumerate(CITIES, 1)])
        db.commit()
        db.close()
        with open(path, 'rb') as f:
            return f.read()


def nearest_city(lat, lon):
    def distance(c):
        p1, p2 = math.radians(lat), math.radians(c['lat'])
        dl = math.radians(c['lon'] - lon)
        return math.acos(max(-1.0, min(1.0, math.sin(p1) * math.sin(p2)
                                       + math.cos(p1) * math.cos(p2) * math.cos(dl))))
    return min(CITIES, key=distance)


# ---- requests -----------------------------------------------------------------------------

def page_of(items, q):
    try:
        page = max(1, int(q.get('page', '1')))
    except ValueError:
        page = 1
    return items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]


def app_by_package(package):
    return next((a for a in APP['promote'] + APP['inner'] if a['package'] == package), None)


def count(kind):
    with lock:
        reports[kind] = reports.get(kind, 0) + 1
        return reports[kind]


def page(title, body):
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
            '<body><h1>%s</h1>%s</body></html>' % (html.escape(title), html.escape(title), body))


class Handler(BaseHTTPRequestHandler):

    def send(self, body, kind='application/json; charset=utf-8', status=200):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, separators=(',', ':'))
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.route('GET')

    def do_POST(self):
        self.route('POST')

    def route(self, method):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if method == 'POST':
            body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')
            if 'json' in (self.headers.get('Content-Type') or ''):
                q['body'] = body
            else:
                q.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        base = 'http://%s/' % (self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port)
        path = url.path.strip('/')
        for pattern, func in ROUTES:
            m = re.fullmatch(pattern, path)
            if m:
                answer = func(q, base, *m.groups())
                if answer is not None:
                    return self.send(*answer) if isinstance(answer, tuple) else self.send(answer)
                break
        self.send({'error': 404, 'message': 'no such page: /' + path}, status=404)


def theme_list(q, base):
    items = []
    for t in page_of(THEMES, q):
        with lock:
            c = dict(counts[t['id']])
        items.append({'theme_id': t['id'], 'name': t['name'], 'describe': t['describe'],
                      'banner': base + 'theme/%s/banner.png' % t['id'],
                      'theme': base + 'theme/%s.zip' % t['id'], 'show': '1',
                      'size': theme_zip(t['id'])[0], 'version': t['version'],
                      'like': c['like'], 'download': c['download'],
                      'breviary': [base + 'theme/%s/shot/%d.png' % (t['id'], n) for n in (1, 2)]})
    return {'data': {'data': items}}


def theme_stats(q, base):
    theme_id, kind = q.get('theme_id', ''), q.get('type', '')
    if theme_id not in counts or kind not in ('like', 'download'):
        return {'data': {'message': 'unknown theme or type'}}
    with lock:
        counts[theme_id][kind] += 1
        c = dict(counts[theme_id])
    return {'data': {'data': dict(c, theme_id=theme_id)}}


def theme_image(q, base, theme_id, what, n=None):
    theme = theme_by_id(theme_id)
    if theme is None:
        return None
    if what == 'banner':
        image = png(720, 300, theme['wallpaper'], tuple(
            (40 + i * 136, 90, 40 + i * 136 + 104, 194, theme['palette'][i % len(theme['palette'])])
            for i in range(5)))
    else:
        image = home_screen(theme, 360, 640, rows=3 + int(n))
    return image, 'image/png'


def wallpaper_categories(q, base):
    return {'data': {'data': [{'category_id': c['id'], 'category_name_en': c['name'],
                               'picture': base + 'wallpaper/%s/cover.png' % c['id'],
                               'amount': str(len(c['colors']))} for c in page_of(CATEGORIES, q)]}}


def wallpaper_category(q, base):
    cat = next((c for c in CATEGORIES if c['id'] == q.get('category_id')), None)
    numbers = list(range(1, len(cat['colors']) + 1)) if cat else []
    return {'data': {'data': [{'imageid': '%s-%d' % (cat['id'], n),
                               'url': base + 'wallpaper/%s/%d.png' % (cat['id'], n),
                               'url_small': base + 'wallpaper/%s/%d_small.png' % (cat['id'], n)}
                              for n in page_of(numbers, q)]}}


def wallpaper_image(q, base, cat_id, name):
    cat = next((c for c in CATEGORIES if c['id'] == cat_id), None)
    if cat is None:
        return None
    if name == 'cover' and not cat['colors']:
        return png(360, 200, '#9e9e9e'), 'image/png'
    if name == 'cover':
        stripe = 360 // len(cat['colors'])
        return png(360, 200, cat['colors'][0], tuple(
            (i * stripe, 0, (i + 1) * stripe, 200, c) for i, c in enumerate(cat['colors']))), 'image/png'
    n, small = int(name.split('_')[0]), name.endswith('_small')
    if not 1 <= n <= len(cat['colors']):
        return None
    return png(240 if small else 720, 427 if small else 1280, cat['colors'][n - 1]), 'image/png'


def inner_apps(q, base):
    return {'data': {'data': [{'icon_id': a['icon_id'], 'package': a['package'], 'activity': a['activity'],
                               'url': base + 'app/page/' + a['package']} for a in APP['inner']]}}


def promote(q, base):
    apps = [a for a in APP['promote'] if a['package'] != q.get('package')]
    return {'data': {'data': [{'update_time': a['update_time'], 'name': a['name'], 'activity': a['activity'],
                               'package': a['package'], 'icon': base + 'app/icon/%s.png' % a['package'],
                               'url': base + 'app/page/' + a['package']} for a in apps]}}


def app_icon(q, base, package):
    a = app_by_package(package)
    return (png(144, 144, a['color'], (), 'round'), 'image/png') if a else None


def app_page(q, base, package):
    a = app_by_package(package)
    if a is None:
        return None
    return page(a['name'], '<p>Package %s</p><p>This replacement server offers no download of it.</p>'
                % html.escape(a['package'])), 'text/html; charset=utf-8'


def upgrade(q, base):
    latest = APP['latest']
    try:
        code = int(q.get('version_code', '0'))
    except ValueError:
        code = 0
    if code >= latest['version_code']:
        return {'data': {'is_latest': True, 'version_name': latest['version_name']}}
    return {'data': {'is_latest': False, 'version_name': latest['version_name'],
                     'apk': base + 'download/' + latest['version_name'], 'upgrade_info': latest['upgrade_info']}}


def download_page(q, base, version):
    return page('Version ' + version, '<p>%s</p><p>This replacement server holds no package file.</p>'
                % html.escape(APP['latest']['upgrade_info'])), 'text/html; charset=utf-8'


def feedback_send(q, base):
    content = q.get('content', '').strip()
    if not content:
        return {'data': {'message': 'EMPTY'}}
    short = content if len(content) <= 40 else content[:40] + '...'
    entry = {'status': 1, 'feedback_content': content,
             'reply_content': 'Thank you, we have read your message "%s" from your %s.'
                              % (short, q.get('devmodel') or 'device')}
    with lock:
        feedback.setdefault(q.get('deviceId', ''), []).append(entry)
    return {'data': {'message': 'OK'}}


def feedback_list(q, base):
    with lock:
        return {'data': list(feedback.get(q.get('deviceId', ''), []))}


def report(kind):
    def answer(q, base):
        return {'message': 'OK', 'count': count(kind), 'fields': sorted(k for k in q if k != 'body')}
    return answer


def ad_request(q, base):
    try:
        json.loads(q.get('body', ''))
        request_id = '%08x' % zlib.crc32(q['body'].encode('utf-8'))
    except ValueError:
        return {'data': {'message': 'bad request'}}
    count('ad')
    return {'data': {'requestId': request_id, 'ads': []}}


def ip_location(q, base):
    c = next(c for c in CITIES if c['city'] == APP['ip_city'])
    return {'error': 0, 'data': {'country': c['country'], 'city': c['city'], 'country_code': c['code']}}


def geocode(q, base):
    try:
        lat, lon = (float(v) for v in q.get('latlng', '').split(','))
    except ValueError:
        return {'results': [], 'status': 'INVALID_REQUEST'}
    c = nearest_city(lat, lon)
    if abs(c['lat'] - lat) > 20 or abs(c['lon'] - lon) > 20:
        # Open sea, far from every city here: no address, as a geocoder answers there.
        return {'results': [], 'status': 'ZERO_RESULTS'}
    return {'results': [{'formatted_address': '%s, %s' % (c['city'], c['country']), 'address_components': [
        {'long_name': c['city'], 'short_name': c['city'], 'types': ['locality', 'political']},
        {'long_name': c['country'], 'short_name': c['code'], 'types': ['country', 'political']}]}],
        'status': 'OK'}


def weather_query(q, base):
    m = re.search(r'text="([^"]*),([^",]*)"', q.get('q', ''))
    city = find_city(m.group(1), m.group(2)) if m else None
    now = datetime.datetime.now(datetime.timezone.utc).replace(tzinfo=None)
    if city is None:
        # No "results" at all: WeatherManager stores nothing and shows its no-data icon.
        return {'query': {'count': 0, 'created': now.strftime('%Y-%m-%dT%H:%M:%SZ'), 'lang': 'en-US'}}
    return weather(city, now)


def home(q, base):
    themes = ''.join('<li>%s (%s)</li>' % (html.escape(t['name']), html.escape(t['describe'])) for t in THEMES)
    cats = ''.join('<li>%s: %d</li>' % (html.escape(c['name']), len(c['colors'])) for c in CATEGORIES)
    return page('Launcher', '<h2>Themes</h2><ul>%s</ul><h2>Wallpapers</h2><ul>%s</ul><p>Latest version %s</p>'
                % (themes, cats, html.escape(APP['latest']['version_name']))), 'text/html; charset=utf-8'


def forum(q, base):
    with lock:
        posts = [e for entries in feedback.values() for e in entries]
    items = ''.join('<li><p>%s</p><p><i>%s</i></p></li>' % (html.escape(e['feedback_content']),
                                                             html.escape(e['reply_content'])) for e in posts)
    return page('Forum', '<p>%s</p><ul>%s</ul>' % (html.escape(APP['forum']), items or '<li>No posts yet.</li>')), \
        'text/html; charset=utf-8'


def follow(q, base, n):
    if not 1 <= int(n) <= len(APP['follow']):
        return None
    return page(APP['follow'][int(n) - 1], '<p>Channel %s of %d.</p>' % (n, len(APP['follow']))), \
        'text/html; charset=utf-8'


ROUTES = [
    (r'theme/list', theme_list),
    (r'theme/stats', theme_stats),
    (r'theme/latest', lambda q, base: {'data': {'latestVersion': max(t['added'] for t in THEMES)}}),
    (r'theme/([a-z0-9_]+)\.zip', lambda q, base, t: (theme_zip(t)[1], 'application/zip') if theme_by_id(t) else None),
    (r'theme/([a-z0-9_]+)/(banner)\.png', theme_image),
    (r'theme/([a-z0-9_]+)/(shot)/([12])\.png', theme_image),
    (r'wallpaper/categories', wallpaper_categories),
    (r'wallpaper/category', wallpaper_category),
    (r'wallpaper/([0-9]+)/(cover|[0-9]+|[0-9]+_small)\.png', wallpaper_image),
    (r'app/inner', inner_apps),
    (r'app/promote', promote),
    (r'app/icon/([\w.]+)\.png', app_icon),
    (r'app/page/([\w.]+)', app_page),
    (r'app/upgrade', upgrade),
    (r'download/([\w.]+)', download_page),
    (r'feedback/send', feedback_send),
    (r'feedback/list', feedback_list),
    (r'report/device', report('device')),
    (r'report/info', report('info')),
    (r'report/menu', report('menu')),
    (r'ad/source', lambda q, base: {'data': {'data': [{'source': APP['ad_source']}]}}),
    (r'ad/request', ad_request),
    (r'config/popup', lambda q, base: {'data': {'data': {'popup': APP['popup']}}}),
    (r'location/ip', ip_location),
    (r'location/geocode', geocode),
    (r'city/config', lambda q, base: {'error': 0, 'data': {'city_db_url': base + 'city/citys.db'}}),
    (r'city/citys\.db', lambda q, base: (city_db(), 'application/octet-stream')),
    (r'v1/public/yql', weather_query),
    (r'home', home),
    (r'forum', forum),
    (r'follow/([0-9])', follow),
]


def main():
    if len(sys.argv) != 2 or not sys.argv[1].isdigit():
        sys.exit('usage: python3 stubs/server.py PORT')
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('serving on http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
