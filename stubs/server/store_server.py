"""Stand-in for the store's order server (the apps' SERVER_URL), which can't be had here:
a small local HTTP server answering POST /v1/StoreMobileApi/requests with the same
JSON envelope, working on the stores, drivers and orders loaded from store_data.json.

Usage: python3 store_server.py [--port N] [--data FILE]
Changes are kept in memory only; the data file is never written.
"""
import argparse
import copy
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

API_PATH = "/v1/StoreMobileApi/requests"
PROCESSING = ("Accepted", "Waiting", "Driver Accepted", "Picked Up")

DATA = {}
LOCK = threading.Lock()


def reply(success, message, data=None):
    return {"success": success, "message": message, "data": data}


def find(kind, key, value):
    return next((item for item in DATA[kind] if item[key] == value), None)


def order_view(order):
    store = find("stores", "store_id", order["store_id"]) or {}
    view = copy.deepcopy(order)
    view["store_lat"] = store.get("lat", "")
    view["store_long"] = store.get("long", "")
    return view


def order_list(form, statuses, date=""):
    orders = [o for o in DATA["orders"]
              if o["store_id"] == form.get("store_id", "") and o["status"] in statuses
              and o["order_date"].startswith(date)]
    orders.sort(key=lambda o: int(o["order_id"]))
    return reply(True, "OK", [order_view(o) for o in orders])


def store_login(form):
    username = form.get("username", "").lower()
    store = next((s for s in DATA["stores"] if s["email"].lower() == username), None)
    if store is None or store["password"] != form.get("password", ""):
        return reply(False, "Invalid email or password")
    if not form.get("device_id", ""):
        return reply(False, "Device token is missing")
    store["device_id"] = form["device_id"]
    return reply(True, "Login successful", {"userid": store["store_id"], "res_name": store["store_name"],
                                            "currency_code": store["currency_code"]})


def forgot_mail(form):
    email = form.get("forgetemail", "")
    if any(s["email"].lower() == email.lower() for s in DATA["stores"]):
        return reply(True, "A password reset link has been sent to " + email)
    return reply(False, "No store account uses this email")


def order_details(form):
    order = find("orders", "order_id", form.get("order_id", ""))
    if order is None:
        return reply(False, "Order not found")
    return reply(True, "OK", order_view(order))


def order_status_change(form):
    order = find("orders", "order_id", form.get("order_id", ""))
    if order is None:
        return reply(False, "Order not found")
    status = form.get("status", "")
    if status == "Accept":
        order["status"] = "Accepted"
        return reply(True, "Order accepted")
    if status == "failed":
        order["status"] = "Rejected"
        order["cancel_reason"] = form.get("cancel_reason", "")
        return reply(True, "Order rejected")
    return reply(False, "Unknown status")


def driver_list(form):
    drivers = [{"driver_id": d["driver_id"], "driver_name": d["driver_name"], "phone": d["phone"]}
               for d in DATA["drivers"] if d["store_id"] == form.get("store_id", "")]
    return reply(True, "OK", drivers)


def assign_driver(form):
    order = find("orders", "order_id", form.get("order_id", ""))
    if order is None:
        return reply(False, "Order not found")
    driver = next((d for d in DATA["drivers"] if d["driver_id"] == form.get("driver_id", "")
                   and d["store_id"] == order["store_id"]), None)
    if driver is None:
        return reply(False, "Driver not found")
    order["driver_id"] = driver["driver_id"]
    order["driver_name"] = driver["driver_name"]
    order["status"] = "Waiting"
    return reply(True, "Driver %s assigned" % driver["driver_name"])


ACTIONS = {
    "StoreLogin": store_login,
    "forgotmail": forgot_mail,
    "newOrders": lambda form: order_list(form, ("New",)),
    "processingOrders": lambda form: order_list(form, PROCESSING),
    "deliveredOrders": lambda form: order_list(form, ("Delivered",)),
    "completedOrders": lambda form: order_list(form, ("Completed",), form.get("date", "")),
    "orderDetails": order_details,
    "orderStatusChange": order_status_change,
    "driverList": driver_list,
    "assignDriver": assign_driver,
}


class Handler(BaseHTTPRequestHandler):
    def send_json(self, body, status=200):
        payload = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        self.send_json(reply(False, "Not found"), 404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8")
        if self.path != API_PATH:
            return self.send_json(reply(False, "Not found"), 404)
        form = {key: values[0] for key, values in parse_qs(raw, keep_blank_values=True).items()}
        action = ACTIONS.get(form.get("action", ""))
        with LOCK:
            body = action(form) if action else reply(False, "Unknown action")
        self.send_json(body)

    def log_message(self, format, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in store order server")
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "store_data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
