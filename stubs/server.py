"""A small stand-in for the app's server (which cannot be had), for tests and local runs.
Start: python3 stubs/server.py [port] (default 18765, binds 127.0.0.1). Data: stubs/data.json."""
import calendar, json, math, os, struct, sys, zlib
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

D = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))
RECORDS = []
STATUS = {'1': 'SELLING', '2': 'SELLING', '6': 'SELLING', '4': 'RESTING', '8': 'RESTING', '5': 'BOOKING', '9': 'WILLRESTING'}


def chunk(t, b):
    return struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b))


PNG = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 8, 8, 8, 2, 0, 0, 0))
       + chunk(b'IDAT', zlib.compress((b'\x00' + b'\xc8\xc8\xd2' * 8) * 8)) + chunk(b'IEND', b''))


class Bad(Exception):
    pass


def arg(q, name, default=None):
    v = q.get(name)
    if v:
        return v[0]
    if default is None:
        raise Bad('缺少参数 ' + name)
    return default


def search(q, img):
    kw = arg(q, 'keyword')
    start, end = int(arg(q, 'startIndex', '0')), int(arg(q, 'endIndex', '30'))
    terms = kw.split()
    found = [p for p in D['products'] if all(t in p['title'] or any(t in g for g in p['tags']) for t in terms)]
    r = {'keyword': kw, 'docsFound': str(len(found)), 'hasNextPage': 'true' if end < len(found) else 'false'}
    if found:
        r['model'] = [dict(p, picUrl=img(p['itemId']), **({'couponPicUrl': img(p['couponPicUrl'])} if 'couponPicUrl' in p else {}))
                      for p in found[start:end]]
    if arg(q, 'needJinnang', 'true') == 'true':
        tags = []
        for p in found:
            tags += [g for g in p['tags'] if g not in tags and g not in terms]
        r['jinNangItems'] = [{'name': g, 'content': g + ' ' + kw} for g in tags[:6]]
    r['spoken'] = '为您找到%d件“%s”相关商品' % (len(found), kw) if found else '没有找到“%s”相关商品' % kw
    r['tips'] = ['打开第1个', '下一页'] if found else ['换个关键词试试']
    return r


def takeout(q, img):
    kw = arg(q, 'keyword')
    page, size = int(arg(q, 'page', '1')), int(arg(q, 'pageSize', '16'))
    limit = int(arg(q, 'foodsLimit', '0')) or None
    loc = q.get('location')
    here = [float(x) for x in loc[0].split(',')] if loc else None
    hits = []
    for s in D['shops']:
        foods = [(f, 'food%s_%d' % (s['id'], i)) for i, f in enumerate(s['foods']) if kw in f[0]]
        if foods or kw in s['name']:
            hits.append((s, foods[:limit]))
    total = max(1, math.ceil(len(hits) / size))
    items, entities = [], []
    for s, foods in hits[(page - 1) * size:page * size]:
        rest = {k: s[k] for k in ('id', 'name', 'status', 'orderLeadTime', 'recentOrderNum', 'rating', 'nextBusinessTime', 'closingCountDown') if k in s}
        rest.update(eid='E' + s['id'], imagePath='shop' + s['id'])
        e = {'shopId': s['id'], 'name': s['name'], 'shopLogo': img('shop' + s['id']), 'deliverAmount': s['deliverAmount'],
             'agentFee': s['agentFee'], 'perCapitaPrice': s['perCapitaPrice'], 'averageDeliverTime': s['orderLeadTime'] + '分钟',
             'shopStatus': STATUS[s['status']], 'starPicUrl': img('star'), 'saleCount': s['recentOrderNum'],
             'activityList': [{'fullReduceDetailDTOList': [{'sumCondition': str(a), 'onLineReduce': str(b)} for a, b in s['offers']]}] if 'offers' in s else [],
             'itemList': [{'title': f[0], 'itemPicts': img(h), 'promotionPrice': str(round(float(f[1]) * 100))} for f, h in foods]}
        if here:
            lng1, lat1, lng2, lat2 = map(math.radians, (here[0], here[1], s['lng'], s['lat']))
            a = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin((lng2 - lng1) / 2) ** 2
            rest['distance'] = e['distance'] = str(round(12742000 * math.asin(math.sqrt(a))))
        fl = [dict(zip(('price', 'originalPrice'), f[1:]), name=f[0], imagePath=h) for f, h in foods]
        items.append({'restaurant': rest, 'foods': fl})
        entities.append(e)
    n = len(hits)
    return {'items': items, 'entityList': entities, 'pageNo': str(page), 'totalPage': str(total),
            'hasNext': 'true' if page < total else 'false',
            'spoken': '为您找到%d家“%s”相关外卖' % (n, kw) if n else '没有找到“%s”相关外卖' % kw,
            'tips': (['打开第1个', '下一页'] if n > 4 else ['打开第1个']) if n else ['换个关键词试试']}


def bill(q, img):
    arg(q, 'start'), arg(q, 'end')
    try:
        start, end = [datetime.strptime(q[k][0], '%Y-%m-%d').date() for k in ('start', 'end')]
    except ValueError:
        return {'code': 'FAIL', 'errorCode': 'DATETIME_NOT_IDENTIFY'}
    today = date.today()
    y, m = divmod(today.year * 12 + today.month - 4, 12)
    back = date(y, m + 1, min(today.day, calendar.monthrange(y, m + 1)[1]))
    if start > today:
        return {'code': 'FAIL', 'errorCode': 'DATETIME_BEGIN_ERROR'}
    if start < back:
        return {'code': 'FAIL', 'errorCode': 'DATETIME_RANGE_ERROR'}
    bills = []
    for b in D['bills']:
        d = today - timedelta(days=b['daysAgo'])
        if start <= d <= end:
            bills.append({'auctionPicUrl': img(b['pic']), 'auctionTitle': b['auctionTitle'],
                          'actualPaidFee': b['actualPaidFee'], 'gmtCreate': '%s %s' % (d, b['time'])})
    if not bills:
        return {'code': 'OK'}
    return {'code': 'OK', 'model': {'amounts': str(sum(int(b['actualPaidFee']) for b in bills)), 'detailDOList': bills}}


def taoke(q, img):
    arg(q, 'stbId'), arg(q, 'nick')
    RECORDS.append({k: v[0] for k, v in q.items()})
    return {'success': 'true'}


API = {'/search': search, '/takeout': takeout, '/bill': bill, '/taoke': taoke,
       '/taoke_records': lambda q, img: {'records': RECORDS}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        u = urlsplit(self.path)
        if u.path.startswith('/img/'):
            return self.send(200, PNG, 'image/png')
        host = self.headers.get('Host') or '%s:%d' % self.server.server_address
        img = lambda name: 'http://%s/img/%s.png' % (host, name)
        code, body = 200, None
        try:
            if u.path not in API:
                code, body = 404, {'message': '没有这个接口 ' + u.path}
            else:
                body = API[u.path](parse_qs(u.query), img)
        except Bad as e:
            code, body = 400, {'message': str(e)}
        except Exception as e:
            code, body = 500, {'message': repr(e)}
        self.send(code, json.dumps(body, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def send(self, code, data, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *a):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 18765), Handler).serve_forever()
